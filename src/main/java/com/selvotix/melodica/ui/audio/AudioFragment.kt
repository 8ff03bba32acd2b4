/*
 * Shows the device's audios in a two-column grid, narrows them by search text and returns the
 * chosen one to the previous screen. When the view is created, the fragment loads all audios into
 * the view model and wires the toolbar and search field. It then collects the view model's list
 * into the adapter while the view is started. Search text goes to the view model, and the adapter
 * only renders whatever list it emits.
 */
package com.selvotix.melodica.ui.audio

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvotix.melodica.R
import com.selvotix.melodica.common.AudioHelper
import com.selvotix.melodica.common.textChange
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.databinding.FragmentAudioBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AudioFragment : Fragment(R.layout.fragment_audio) {

    private val binding by viewBinding(FragmentAudioBinding::bind)

    // Picking an audio hands it back to the previous screen and closes this one
    private val audioAdapter by lazy {
        AudioAdapter { audio ->
            setFragmentResult("audio", bundleOf("audio" to audio))
            findNavController().navigateUp()
        }
    }

    private val viewModel: AudioViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the view model and attaches the adapter before collection of the list begins.
        setupView()
        setupClickListener()
        observeData()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // submitList is not called while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.audioList.collect { audioAdapter.submitList(it) }
                }
            }
        }
    }

    private fun setupClickListener(): Job = with(binding) {
        materialToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Collection is bound to the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        editTextSearch.textChange
            .onEach {
                viewModel.onSearchTextChanged(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupView(): RecyclerView = with(binding) {
        // Runs on every view creation, so the audios are reloaded each time the view is recreated.
        viewModel.setAudioList(AudioHelper.getAllAudios(requireContext()))

        listAudio.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = audioAdapter
        }
    }
}
