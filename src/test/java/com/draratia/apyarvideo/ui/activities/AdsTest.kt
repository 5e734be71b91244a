/*
 * Checks under Robolectric how many banner ad views each screen holds and whether they are
 * loading: online every listed screen loads its banners, offline the gate and the categories
 * screen do not.
 */
package com.draratia.apyarvideo.ui.activities

import android.app.Activity
import android.content.Intent
import com.draratia.apyarvideo.Store
import com.draratia.apyarvideo.all
import com.draratia.apyarvideo.goOffline
import com.draratia.apyarvideo.start
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Starts the screen, walks its whole view tree and returns one loading flag per AdView found,
     * so the list's length is the screen's banner count.
     */
    private fun banners(type: Class<out Activity>, intent: Intent = Intent()): List<Boolean> {
        return start(type, intent).window.decorView.all().filterIsInstance<AdView>().map { it.isLoading }
    }

    @Test
    fun everyScreenRequestsItsBanner() {
        Store.clear()
        // One stored Music video gives VideoDetailActivity a real id to open and
        // CategoryItemActivity a matching category.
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
        goOffline()
        assertEquals(listOf(false), banners(SecurityActivity::class.java))
        assertEquals(listOf(false), banners(CategoryActivity::class.java))
    }
}
