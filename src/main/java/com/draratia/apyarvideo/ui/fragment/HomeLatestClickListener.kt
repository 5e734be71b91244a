/*
 * Opens the detail screen for a tapped row in the latest list. The clicked position indexes the
 * items list captured at construction, and that item's documentId goes to VideoDetailActivity as
 * the "Story_id" extra.
 */
package com.draratia.apyarvideo.ui.fragment

import android.content.Intent
import com.draratia.apyarvideo.model.ItemVideo
import com.draratia.apyarvideo.ui.activities.VideoDetailActivity
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface

class HomeLatestClickListener(private val fragment: HomeFragment, private val items: List<ItemVideo>) : ClickListenerInterface {
    override fun onClick(position: Int) {
        val detailIntent = Intent(fragment.activity, VideoDetailActivity::class.java)
        // A position outside items throws IndexOutOfBoundsException.
        detailIntent.putExtra("Story_id", items[position].documentId)
        fragment.startActivity(detailIntent)
    }
}
