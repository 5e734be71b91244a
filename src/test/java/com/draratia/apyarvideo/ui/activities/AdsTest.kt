package com.draratia.apyarvideo.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import com.draratia.apyarvideo.Store
import com.draratia.apyarvideo.all
import com.draratia.apyarvideo.idle
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private fun banners(type: Class<out Activity>, intent: Intent = Intent()): List<Boolean> {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity.window.decorView.all().filterIsInstance<AdView>().map { it.isLoading }
    }

    @Test
    fun everyScreenRequestsItsBanner() {
        Store.clear()
        Store.video("v1", "Music", daysAgo = 1)
        assertEquals(listOf(true), banners(SecurityActivity::class.java))
        assertEquals(listOf(true, true), banners(HomeActivity::class.java))
        assertEquals(listOf(true), banners(CategoryActivity::class.java))
        assertEquals(listOf(true), banners(CategoryItemActivity::class.java, Intent().putExtra("Category_name", "Music")))
        assertEquals(listOf(true), banners(RecentActivity::class.java))
        assertEquals(listOf(true), banners(VideoDetailActivity::class.java, Intent().putExtra("Story_id", "v1")))
    }

    @Test
    fun offlineTheGateAndCategoriesRequestNoBanner() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(listOf(false), banners(SecurityActivity::class.java))
        assertEquals(listOf(false), banners(CategoryActivity::class.java))
    }
}
