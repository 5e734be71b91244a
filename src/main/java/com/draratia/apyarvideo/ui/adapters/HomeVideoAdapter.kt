/*
 * Shows a short preview list of videos, each row with a Glide-loaded thumbnail and a name, and
 * shows at most the first five items. Lists are diffed by video name. Each row's tap goes to the
 * shared ClickListenerInterface as the row's adapter position.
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

class HomeVideoAdapter(
    private val context: Context,
    private val listenerInterface: ClickListenerInterface
) : ListAdapter<ItemVideo, HomeVideoAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ItemVideo>() {
    override fun areItemsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
        // Two videos with the same name are treated as the same row during diffing, even if their
        // other fields differ.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: ItemVideo, newItem: ItemVideo): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_story, parent, false), listenerInterface)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The bundled story_list_icon is loaded as a thumbnail request, so it fills the image view
        // until the remote thumbnail arrives.
        Glide.with(context).load(item.thumbnail).thumbnail(Glide.with(context).load(R.drawable.story_list_icon)).into(holder.image!!)
        holder.text?.text = item.name
        holder.rootLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reading adapterPosition when the row is tapped keeps the index current after
                // list updates; NO_POSITION means the row is no longer bound to an item.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    holder.listenerInterface.onClick(holder.adapterPosition)
                }
            }

        })
    }

    // Never reports more than five rows. A list of seven videos shows positions 0 to 4, and a list
    // of two shows both.
    override fun getItemCount(): Int {
        return if (currentList.size < 5) {
            currentList.size
        } else {
            5
        }
    }

    // Views are looked up once when the holder is created and reused on every rebind.
    class ViewHolder(itemView: View, val listenerInterface: ClickListenerInterface) : RecyclerView.ViewHolder(itemView) {
        var rootLayout : LinearLayout? = itemView.findViewById(R.id.rootLayout)
        var image : ImageView? = itemView.findViewById(R.id.iv_thumbnail)
        var text : TextView? = itemView.findViewById(R.id.tvName)
    }
}
