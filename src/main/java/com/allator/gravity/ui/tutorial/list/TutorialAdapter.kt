/*
 * Shows tutorial items as thumbnail cards, loads each item's last picture with Glide, and posts
 * the clicked position to itemClicks. A card is reset to its loading look when bound or recycled,
 * and switches to its loaded look once the image is ready.
 */
package com.allator.gravity.ui.tutorial.list

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allator.betbe.listener.ReadyRequestListener
import com.allator.gravity.R
import com.allator.gravity.ui.tutorial.category.TutorialItem
import com.allator.util.math.IntMath
import com.allator.util.inflate
import kotlinx.android.synthetic.main.a8.view.*

class TutorialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val itemClicks = MutableLiveData<Int>()

    val items = mutableListOf<TutorialItem>()

    override fun getItemViewType(position: Int): Int {
        // The last picture's height and width are combined into the view type, so holders are
        // reused only between items with matching values. An empty pictures list throws here.
        return items[position].tutorial.pictures.last().let { IntMath.cantorPair(it.height, it.width) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TutorialViewHolder
        val item = items[position]
        // The card is reset and the item set before loading starts, so the ready listener reads
        // this item's lock flag.
        viewHolder.showLoading()
        viewHolder.item = item
        val largestPicture = item.tutorial.pictures.last()
        Glide
                .with(viewHolder.itemView)
                .load(largestPicture.url)
                .addListener(ReadyRequestListener {
                    TutorialViewHolder.showLoadedState(viewHolder)
                })
                .into(viewHolder.itemView.thumbnail)
        viewHolder.itemView.setOnClickListener {
            itemClicks.postValue(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type uses the same layout, and the holder gets a no-op image-loaded callback.
        return TutorialViewHolder(parent.inflate(R.layout.a8, false), EmptyCallback)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as TutorialViewHolder
        super.onViewRecycled(holder)
        viewHolder.showLoading()
    }

    object EmptyCallback : () -> Unit {
        override fun invoke() {}
    }
}
