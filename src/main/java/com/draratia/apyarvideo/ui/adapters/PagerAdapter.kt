/*
 * Feeds a slider of videos, and each page shows a title, a Glide-loaded thumbnail and a play
 * button. The caller replaces the whole list through submitList. Taps on the play button reach
 * PagerClickListener as that page's adapter position.
 */
package com.draratia.apyarvideo.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.model.ItemVideo

class PagerAdapter(private val mListener: PagerClickListener) : RecyclerView.Adapter<PagerAdapter.PagerViewHolder>() {

    /**
     * Starts empty, so the slider shows no pages until submitList is called.
     */
    private var items: List<ItemVideo> = emptyList()

    inner class PagerViewHolder(val listener: PagerClickListener, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvSlide)
        val ivThumbnail: ImageView = itemView.findViewById(R.id.ivSlide)
        val btnPlay: CardView = itemView.findViewById(R.id.btnSlide)

        // The click listener is attached once per holder rather than on every bind;
        // adapterPosition is read at tap time so the index matches the video bound right now.
        init {
            btnPlay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onClick(adapterPosition)
                    }
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.slide_item, parent, false)
        return PagerViewHolder(mListener, view)
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        val video = items[position]
        holder.tvTitle.text = video.name
        // Loading into the same view again replaces any earlier Glide request for it, so a
        // recycled page does not keep showing the previous thumbnail.
        Glide.with(holder.ivThumbnail).load(video.thumbnail).into(holder.ivThumbnail)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * No diff is computed here, so notifyDataSetChanged makes the slider rebind every page after
     * each replacement.
     */
    fun submitList(itemLists : List<ItemVideo>) {
        items = itemLists
        notifyDataSetChanged()
    }

    interface PagerClickListener {
        fun onClick(position : Int)
    }
}
