/*
 * Holds the keyboard screen's state: an optional background audio and the mode for note titles.
 * The mode is exposed as a read-only StateFlow so the screen can observe it. The background audio
 * is only read as its current value.
 */
package com.selvotix.melodica.ui.keyboard

import androidx.lifecycle.ViewModel
import com.selvotix.melodica.common.Audio
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class KeyboardViewModel : ViewModel() {

    /**
     * text is the label for each mode, such as "ABC" or "Do".
     */
    enum class NoteTitleMode(val text: String) {
        TEXT("ABC"),
        NUMBER("123"),
        NOTE("Do"),
        NONE("None")
    }

    private val _backgroundMusic = MutableStateFlow<Audio?>(null)
    /**
     * Returns only the current value, so readers are not told when it changes.
     */
    val backgroundMusic: Audio?
        get() = _backgroundMusic.value

    private val _noteTitleMode = MutableStateFlow(NoteTitleMode.NONE)
    val noteTitleMode: StateFlow<NoteTitleMode> = _noteTitleMode.asStateFlow()

    /**
     * Moves through the modes in a loop: TEXT, NUMBER, NOTE, NONE, then back to TEXT. The mode
     * starts at NONE, so the first call gives TEXT.
     */
    fun switchTitleMode() {
        _noteTitleMode.update {
            when (it) {
                NoteTitleMode.TEXT -> NoteTitleMode.NUMBER
                NoteTitleMode.NUMBER -> NoteTitleMode.NOTE
                NoteTitleMode.NOTE -> NoteTitleMode.NONE
                NoteTitleMode.NONE -> NoteTitleMode.TEXT
            }
        }
    }

    fun setBackgroundMusic(audio: Audio) {
        _backgroundMusic.update { audio }
    }
}
