/*
 * Gives a ViewPager2 itemsCount onboarding pages, and each page is an OnBoardingFragment built
 * from its page index.
 */
package com.draratia.apyarvideo.ui.adapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.draratia.apyarvideo.ui.fragment.OnBoardingFragment

class OnBoardingAdapter(activity: AppCompatActivity, private val itemsCount: Int) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = itemsCount

    override fun createFragment(position: Int): Fragment = OnBoardingFragment.newInstance(position)
}
