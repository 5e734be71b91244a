/*
 * Shows categories as rows with an image and a name, and diffs each new list by name so
 * ListAdapter rebinds only rows that changed. Every bound row sends taps to the shared
 * ClickListenerInterface as an adapter position, which the caller maps back to its own list.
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
import com.draratia.apyarvideo.model.ItemCategory

class CategoryAdapter(private val context: Context, private val listenerInterface: ClickListenerInterface) : ListAdapter<ItemCategory, CategoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ItemCategory>(){
    override fun areItemsTheSame(
        oldItem: ItemCategory,
        newItem: ItemCategory
    ): Boolean {
        // Rows are matched by name alone, so two categories with the same name count as one item
        // when lists are diffed.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(
        oldItem: ItemCategory,
        newItem: ItemCategory
    ): Boolean {
        // Uses ItemCategory's equals, and a matched row is rebound only when this returns false.
        return oldItem == newItem
    }

}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_category, parent, false), listenerInterface)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: ItemCategory = getItem(position)
        // The local story_list_icon drawable is loaded as a thumbnail request, so it shows while
        // the remote image is still loading.
        Glide.with(context).load(item.image).thumbnail(Glide.with(context).load(R.drawable.story_list_icon)).into(holder.image!!)
        holder.text?.text = item.name
        holder.rootLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position is read when the row is tapped rather than captured at bind time,
                // so it stays right after inserts or moves; NO_POSITION means the row was removed
                // or is waiting for layout.
                if (holder.adapterPosition != RecyclerView.NO_POSITION ) {
                    holder.listenerInterface.onClick(holder.adapterPosition)
                }
            }

        })
    }

    class ViewHolder(itemView: View, val listenerInterface: ClickListenerInterface) : RecyclerView.ViewHolder(itemView){
        var rootLayout : LinearLayout? = itemView.findViewById(R.id.rootLayout)
        var image : ImageView? = itemView.findViewById(R.id.iv_thumbnail)
        var text : TextView? = itemView.findViewById(R.id.tvName)
    }
}
