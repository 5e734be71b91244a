/*
 * Shows ItemVideo entries as rows with a thumbnail and a name, and diffs each submitted list
 * through ListAdapter. Each ViewHolder finds its three child views once, and each bind loads the
 * image with Glide and sets a click handler that reports the row's current position to the
 * ClickListenerInterface.
 */
package com.draratia.apyarvideo.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.model.ItemVideo

class StoryAdapter(private val context: Context, private val listenerInterface: ClickListenerInterface) :
    ListAdapter<ItemVideo, StoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ItemVideo>() {
        /**
         * Rows with the same name count as the same item, so two entries that share a name are
         * treated as one identity during diffing.
         */
        override fun areItemsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
            // Any difference found by equals makes DiffUtil rebind the row.
            return oldItem == newItem
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_story, parent, false)
        return ViewHolder(v, listenerInterface)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val story = getItem(position)
        // The icon request is the thumbnail request, so the icon shows until the real thumbnail
        // has loaded.
        Glide.with(context)
            .load(story.thumbnail)
            .thumbnail(Glide.with(context).load(R.drawable.story_list_icon))
            .into(holder.image!!)
        holder.text?.text = story.name

        //bind onClick
        holder.rootLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is read when the row is tapped, not when it is bound, so a row
                // moved by a later diff still reports its current index; NO_POSITION means the row
                // is being removed or is not laid out yet, and the tap is dropped.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    holder.listenerInterface.onClick(holder.adapterPosition)
                }
            }
        })
    }

    class ViewHolder(itemView: View, val listenerInterface: ClickListenerInterface) :
        RecyclerView.ViewHolder(itemView) {
        var text: TextView? = null
        var image: ImageView?
        var rootLayout: LinearLayout? = null

        init {
            rootLayout = itemView.findViewById(R.id.rootLayout)
            image = itemView.findViewById(R.id.iv_thumbnail)
            text = itemView.findViewById(R.id.tvName)
        }
    }
}
