/*
 * Advances the home pager by one page and wraps back to the first page after the last one.
 */
package com.draratia.apyarvideo.ui.fragment

import com.draratia.apyarvideo.model.ItemVideo

class HomeSlideRunnable(private val fragment: HomeFragment, val items: List<ItemVideo>) : Runnable {
    override fun run() {
        // With three items the pages run 0, 1, 2, 0. An empty list gives -1 here, so the pager is
        // simply set to 0.
        if (fragment.homeViewPager.currentItem >= items.size - 1) {
            fragment.homeViewPager.currentItem = 0
        } else {
            fragment.homeViewPager.currentItem = fragment.homeViewPager.currentItem + 1
        }
    }
}
