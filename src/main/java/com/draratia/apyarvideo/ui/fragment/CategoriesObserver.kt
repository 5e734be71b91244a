/*
 * Turns each emitted category list into a new adapter on the home fragment's category row. Tapping
 * a row starts CategoryItemActivity with that category's name under "Category_name".
 */
package com.draratia.apyarvideo.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import com.draratia.apyarvideo.model.ItemCategory
import com.draratia.apyarvideo.ui.activities.CategoryItemActivity
import com.draratia.apyarvideo.ui.adapters.CategoryAdapter
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface

/**
 * Fills the home categories row; a tap opens that category's videos.
 */
class CategoriesObserver(private val fragment: HomeFragment) : Observer<List<ItemCategory>> {

    override fun onChanged(categories: List<ItemCategory>) {
        // A new adapter is built on every emission, and its click callback captures this
        // emission's list, so a position always indexes the same list that is submitted below.
        val adapter = CategoryAdapter(fragment.requireContext(), object : ClickListenerInterface {
            override fun onClick(position: Int) {
                val intent = Intent(fragment.activity, CategoryItemActivity::class.java)
                intent.putExtra("Category_name", categories[position].name)
                fragment.startActivity(intent)
            }
        })
        adapter.submitList(categories)
        fragment.recyclerViewCategory.adapter = adapter
    }
}
