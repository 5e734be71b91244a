/*
 * Reacts to each emitted video list by hiding the progress bar and handing that one list to three
 * home views: the slide pager with its tab dots and timed advance, the recent row and the latest
 * row. Each click listener gets the same list it will index into.
 */
package com.draratia.apyarvideo.ui.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayoutMediator
import com.draratia.apyarvideo.model.ItemVideo
import com.draratia.apyarvideo.ui.adapters.HomeRecentAdapter
import com.draratia.apyarvideo.ui.adapters.HomeVideoAdapter
import com.draratia.apyarvideo.ui.adapters.PagerAdapter
import java.util.Timer

/**
 * Fills the home slides, with their page dots and auto-advance, and the recent and latest lists.
 */
class VideosObserver(private val fragment: HomeFragment) : Observer<List<ItemVideo>> {

    override fun onChanged(videos: List<ItemVideo>) {
        fragment.progressBar.visibility = View.GONE

        val pagerAdapter = PagerAdapter(HomePagerClickListener(fragment, videos))
        pagerAdapter.submitList(videos)
        fragment.homeViewPager.adapter = pagerAdapter
        // The empty tab callback leaves the tabs unlabelled, so they act only as page dots, one
        // per pager item.
        TabLayoutMediator(fragment.tabLayout, fragment.homeViewPager) { _, _ -> }.attach()
        // Timer(true) runs on a daemon thread; the first run comes after SLIDE_PERIOD_MS and later
        // runs follow every SLIDE_PERIOD_MS, e.g. at 3 s, 6 s and 9 s. The task is given a Handler
        // on the main looper.
        Timer(true).scheduleAtFixedRate(
            HomeSlideTimerTask(Handler(Looper.getMainLooper()), HomeSlideRunnable(fragment, videos)),
            SLIDE_PERIOD_MS, SLIDE_PERIOD_MS
        )

        val recentAdapter = HomeRecentAdapter(HomeRecentClickListener(fragment, videos))
        recentAdapter.submitList(videos)
        fragment.recyclerViewRecent.adapter = recentAdapter

        val latestAdapter = HomeVideoAdapter(fragment.requireContext(), HomeLatestClickListener(fragment, videos))
        latestAdapter.submitList(videos)
        fragment.recyclerViewLatest.adapter = latestAdapter
    }

    private companion object {
        const val SLIDE_PERIOD_MS = 3000L
    }
}
