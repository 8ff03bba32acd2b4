/*
 * Keeps the full audio list and the search text as two state flows. audioList combines them and
 * builds a new filtered list whenever either one changes.
 */
package com.selvotix.melodica.ui.audio

import androidx.lifecycle.ViewModel
import com.selvotix.melodica.common.Audio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class AudioViewModel : ViewModel() {

    private val _searchText = MutableStateFlow("")
    private val _audioList = MutableStateFlow(listOf<Audio>())
    val audioList: Flow<List<Audio>> =
        combine(_searchText, _audioList) { searchText, audioList ->
            audioList.forEach { println(it) }
            audioList
                .filter { it.name.contains(searchText, ignoreCase = true) || searchText.isBlank() }
                .filter { it.duration >= 1000 }
        }

    fun setAudioList(audioList: List<Audio>) {
        _audioList.update { audioList }
    }

    fun onSearchTextChanged(searchText: String) {
        _searchText.update { searchText }
    }
}
