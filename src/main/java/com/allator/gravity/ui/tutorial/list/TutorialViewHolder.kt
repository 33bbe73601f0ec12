/*
 * Holds one tutorial card and switches it between a shimmering placeholder and the loaded image,
 * showing the reward icon only for locked items.
 */
package com.allator.gravity.ui.tutorial.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allator.gravity.ui.tutorial.category.TutorialItem
import kotlinx.android.synthetic.main.a8.view.*

class TutorialViewHolder(itemView: View,
                         private val imageLoadedListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {
    var item: TutorialItem? = null

    fun showLoading() {
        // Cancels any pending load into the thumbnail so that an old image cannot land in a reused
        // card.
        Glide.with(itemView).clear(itemView.thumbnail)
        itemView.shimmer_card.visibility = View.VISIBLE
        itemView.reward_icon.visibility = View.GONE
    }

    companion object {
        fun showLoadedState(holder: TutorialViewHolder) {
            holder.itemView.shimmer_card.visibility = View.GONE
            // A holder with no item counts as unlocked, so the icon stays hidden.
            holder.itemView.reward_icon.visibility = if (holder.item?.locked == true) View.VISIBLE else View.GONE
            holder.imageLoadedListener()
        }
    }
}
