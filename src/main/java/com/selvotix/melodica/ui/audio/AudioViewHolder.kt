/*
 * Shows one audio item in a list row: the name, the duration as minutes and seconds through a
 * string resource, and a click that hands the item back to the caller. Rows can only be built
 * through from(), which inflates the item layout, and each bind() fills the row and sets its
 * listener.
 */
package com.selvotix.melodica.ui.audio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Audio
import com.selvotix.melodica.databinding.ItemAudioBinding

class AudioViewHolder private constructor(
    private val binding: ItemAudioBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(audio: Audio, onClick: (Audio) -> Unit) {
        binding.apply {
            textName.text = audio.name
            // For example, 125000 becomes 125, which gives 2 minutes and 5 seconds.
            val duration = audio.duration / 1000
            val minutes = duration / 60
            val seconds = duration % 60
            textDuration.text = textDuration.context.getString(
                R.string.minutes_and_seconds,
                minutes,
                seconds
            )

            // The listener is set again on every bind, so a reused row reports the item it is
            // showing now.
            root.setOnClickListener { onClick(audio) }
        }
    }

    companion object {
        fun from(parent: ViewGroup): AudioViewHolder {
            return AudioViewHolder(
                ItemAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
