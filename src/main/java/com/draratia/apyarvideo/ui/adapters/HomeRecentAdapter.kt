/*
 * Shows recent videos as text-only rows, and shows at most the first five items of the submitted
 * list. Lists are diffed by video name. Each row's tap goes to the shared ClickListenerInterface
 * as its adapter position.
 */
package com.draratia.apyarvideo.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.model.ItemVideo

class HomeRecentAdapter(private val listenerInterface: ClickListenerInterface) : ListAdapter<ItemVideo, HomeRecentAdapter.RecentViewHolder>(object : DiffUtil.ItemCallback<ItemVideo>() {
    override fun areItemsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
        // Videos are matched by name, so two videos with the same name share one identity when
        // lists are diffed.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        return RecentViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_home_recent_story, parent, false), listenerInterface)
    }

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        val item = getItem(position)
        holder.text?.text = item.name
        holder.linearLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position is read at tap time, so it reflects later list changes; NO_POSITION
                // is skipped because the row is gone or not yet laid out.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    holder.listenerInterface.onClick(holder.adapterPosition)
                }
            }

        })
    }

    // Caps the visible rows at five while currentList keeps every item. With eight items five rows
    // show, and with three items three rows show, so a reported click position is always below
    // five.
    override fun getItemCount(): Int {
        return if (currentList.size < 5) {
            currentList.size
        } else {
            5
        }
    }

    class RecentViewHolder(itemView: View, val listenerInterface: ClickListenerInterface) : RecyclerView.ViewHolder(itemView) {
        var text : TextView? = itemView.findViewById(R.id.tvName)
        var linearLayout : LinearLayout? = itemView.findViewById(R.id.rootLayout)
    }
}
