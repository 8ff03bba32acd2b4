/*
 * Shows themes as cards in a RecyclerView, styling each card by whether its id is in
 * PreferencesDataSource.themes (unlocked) and whether it equals PreferencesDataSource.theme
 * (current), both read at bind time. Card taps pass the adapter position to the listener stored by
 * setOnItemClickListener, which must be called before the first holder is created, since
 * onCreateViewHolder hands that field to each holder.
 */
package com.selvotix.melodica.ui.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Theme
import com.selvotix.melodica.data.PreferencesDataSource

class ThemeAdapter(private val listTheme: List<Theme>): RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {
    /**
     * Reading this before setOnItemClickListener runs throws UninitializedPropertyAccessException,
     * so creating a holder first would crash.
     */
    private lateinit var themeListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        themeListener = clickListener
    }

    class ThemeViewHolder(itemView: View, onClickListener: OnItemClickListener) :
        RecyclerView.ViewHolder(itemView) {
        val imageTheme: ImageView = itemView.findViewById(R.id.imgTheme)
        val btnTheme: LinearLayout = itemView.findViewById(R.id.btn_theme)
        val imageReward: ImageView = itemView.findViewById(R.id.imgRewardVideo)
        val titleTheme: TextView = itemView.findViewById(R.id.title_theme)
        val imageCheck: ImageView = itemView.findViewById(R.id.img_check)
        init {
            btnTheme.setOnClickListener {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the item is being
                // removed or laid out, and such a tap is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) onClickListener.onItemClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_theme,
            parent, false
        )
        // Each holder keeps the listener it was given here, so setting a new listener later
        // reaches only holders created after that.
        return ThemeViewHolder(view, themeListener)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val idTheme = listTheme[position].id
        val unlockedTheme = PreferencesDataSource.themes.contains(idTheme)
        val currentTheme = PreferencesDataSource.theme
        // Locked themes show a generic title instead of their name
        holder.titleTheme.text = if(unlockedTheme) listTheme[position].name else "Unlock"

        // The current theme gets the selected background whatever its unlock state; the locked or
        // unlocked style applies only to the other themes.
        if(idTheme != currentTheme) {
            if(unlockedTheme) {
                holder.btnTheme.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme)
            } else {
                holder.btnTheme.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme_unlock)
            }
        } else {
            holder.btnTheme.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_button_theme_selected)
        }

        // Both branches set visibility because holders are recycled, and a check mark left visible
        // from an earlier position would otherwise stay on this one.
        if(idTheme == currentTheme) holder.imageCheck.visibility = View.VISIBLE
        else holder.imageCheck.visibility = View.GONE

        holder.imageTheme.setImageResource(listTheme[position].image)
        // The reward icon and dimmed preview mark themes that are still locked
        holder.imageReward.visibility = if(unlockedTheme) View.GONE else View.VISIBLE
        // Resetting alpha to 1f for unlocked themes likewise clears the dimming a recycled holder
        // may carry from a locked theme.
        holder.imageTheme.alpha = if(unlockedTheme) 1f else 0.5f
    }

    override fun getItemCount(): Int {
        return listTheme.size
    }
}
