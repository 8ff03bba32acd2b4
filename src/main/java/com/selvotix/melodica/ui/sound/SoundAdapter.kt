/*
 * Shows a list of sounds in a RecyclerView, with each row's name, image and button styled by state
 * read from PreferencesDataSource when the row is bound. Taps on a row's button are passed to a
 * listener as adapter positions. setOnItemClickListener has to be called before the first view
 * holder is created, because onCreateViewHolder reads the lateinit listener. Changing the stored
 * selection or unlocks updates a row only after it is rebound.
 */
package com.selvotix.melodica.ui.sound

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Sound
import com.selvotix.melodica.data.PreferencesDataSource

class SoundAdapter(private val listSound: List<Sound>) :
    RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {

    /**
     * Each holder captures this value when it is created, so replacing the listener later does not
     * reach existing holders.
     */
    private lateinit var soundListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        soundListener = clickListener
    }

    /**
     * Looks up the row's views once per holder and wires the button click, so binding only sets
     * values.
     */
    class SoundViewHolder(itemView: View, onClickListener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {

        val btnSound: LinearLayout = itemView.findViewById(R.id.btn_sound)
        val textSound: TextView = itemView.findViewById(R.id.text_name)
        val textBtnSound: TextView = itemView.findViewById(R.id.text_btn_sound)
        val imageCheck: ImageView = itemView.findViewById(R.id.img_check)
        val imageReward: ImageView = itemView.findViewById(R.id.imgRewardVideo)
        val imageSound: ImageView = itemView.findViewById(R.id.imageView)

        init {
            btnSound.setOnClickListener {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the item is being removed
                // or laid out; such a tap is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) onClickListener.onItemClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sound, parent, false)
        return SoundViewHolder(view, soundListener)

    }

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {

        val soundId = listSound[position].id
        // A sound counts as unlocked when its id is in the stored sounds collection; locked rows
        // also show the reward icon.
        val unlockedSound = PreferencesDataSource.sounds.contains(soundId)
        val currentSound = PreferencesDataSource.sound
        holder.textSound.text = listSound[position].name
        holder.imageSound.setImageResource(listSound[position].imageSound)

        holder.imageReward.visibility = if (!unlockedSound) View.VISIBLE else View.GONE

        // The selected sound shows "Using" whether or not it is unlocked. For example, with
        // soundId 3, the current sound 5 and 3 stored as unlocked, the row shows "Use".
        if (soundId != currentSound) {
            if (unlockedSound) {
                holder.btnSound.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme)
                holder.textBtnSound.text = "Use"
            } else {
                holder.btnSound.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme_unlock)
                holder.textBtnSound.text = "Unlock"
            }
        } else {
            holder.btnSound.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme_selected)
            holder.textBtnSound.text = "Using"
        }

        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // set.
        if (soundId == currentSound) {
            holder.imageCheck.visibility = View.VISIBLE
        } else {
            holder.imageCheck.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return listSound.size
    }

}
