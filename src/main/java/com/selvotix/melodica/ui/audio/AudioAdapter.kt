/*
 * RecyclerView adapter for Audio items. ListAdapter diffs each submitted list with DiffCallback,
 * and holders come from AudioViewHolder.from. Each bind hands the item and the click handler to
 * holder.bind.
 */
package com.selvotix.melodica.ui.audio

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selvotix.melodica.common.Audio

class AudioAdapter(
    private val onClick: (Audio) -> Unit
) : ListAdapter<Audio, AudioViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AudioViewHolder.from(parent)

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        holder.bind(getItem(position), onClick)
    }

    /** Items are the same song when their uris match. */
    private object DiffCallback : DiffUtil.ItemCallback<Audio>() {
        /**
         * Matching on uri keeps a song's row across reloads; areContentsTheSame then compares
         * every data-class field, so a changed name or duration rebinds it.
         */
        override fun areItemsTheSame(oldItem: Audio, newItem: Audio) = oldItem.uri == newItem.uri

        override fun areContentsTheSame(oldItem: Audio, newItem: Audio) = oldItem == newItem
    }
}
