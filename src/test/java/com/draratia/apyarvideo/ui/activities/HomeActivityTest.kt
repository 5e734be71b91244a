/*
 * Drives HomeActivity under Robolectric against a seeded document store. The tests cover start-up
 * online and offline, the home sections filled from the store, slide auto-advance, the more
 * buttons, drawer sections and links, the exit dialog and the rate sheet. Each test starts its own
 * activity after the seed runs.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.Store
import com.draratia.apyarvideo.all
import com.draratia.apyarvideo.goOffline
import com.draratia.apyarvideo.idle
import com.draratia.apyarvideo.model.ItemVideo
import com.draratia.apyarvideo.layOut
import com.draratia.apyarvideo.names
import com.draratia.apyarvideo.nextStarted
import com.draratia.apyarvideo.select
import com.draratia.apyarvideo.start
import com.draratia.apyarvideo.tap
import com.draratia.apyarvideo.texts
import com.draratia.apyarvideo.ui.fragment.CategoryFragment
import com.draratia.apyarvideo.ui.fragment.FavouriteFragment
import com.draratia.apyarvideo.ui.fragment.HomeFragment
import com.draratia.apyarvideo.ui.fragment.HomeSlideRunnable
import com.draratia.apyarvideo.ui.fragment.LatestFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun seed() {
        Store.clear()
        // Seven videos: v1 is one day old up to v7 at seven days, so v1 is newest; even numbers go
        // to Funny and odd ones to Music.
        for (i in 1..7) Store.video("v$i", if (i % 2 == 0) "Funny" else "Music", daysAgo = i)
        Store.category("Music", daysAgo = 2)
        // Funny is newer than Music, so a newest-first category list reads Funny, Music.
        Store.category("Funny", daysAgo = 1)
    }

    private fun home() = start(HomeActivity::class.java)

    /**
     * Tells which section is showing by reading the fragment in the Container slot.
     */
    private fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.Container)

    /**
     * Reads the checked state of the drawer menu item at this index; the tests expect index 1 for
     * categories and 2 for latest.
     */
    private fun HomeActivity.checked(position: Int) =
        findViewById<NavigationView>(R.id.navigation_view).menu.getItem(position).isChecked

    private fun Intent.target() = component!!.className

    @Test
    fun onlineStartShowsHomeTitled() {
        val activity = home()
        assertTrue(activity.shown() is HomeFragment)
        assertEquals(activity.getString(R.string.menu_home), activity.supportActionBar!!.title)
    }

    @Test
    fun offlineStartShowsDialogWhoseExitFinishes() {
        goOffline()
        // Built without start's idle; the offline dialog is already the latest one once setup
        // returns.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.texts().contains("No Internet Connectivity!!!"))
        // The positive button is the exit choice; after idle the activity must be finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsSlidesListsAndCategoriesFromTheStore() {
        val activity = home()
        val home = activity.shown() as HomeFragment
        // The recent and latest rows each show five names, v1 to v5 newest first, while the pager
        // and its dots cover all seven videos.
        val newest = (1..5).map { "Video v$it" }
        assertEquals(newest, home.recyclerViewRecent.names())
        assertEquals(newest, home.recyclerViewLatest.names())
        assertEquals(listOf("Funny", "Music"), home.recyclerViewCategory.names())
        assertEquals(7, home.homeViewPager.adapter!!.itemCount)
        assertEquals(7, home.tabLayout.tabCount)

        // The pager has to be laid out before its inner RecyclerView, its first child, holds a
        // view holder for position 0 that can be clicked.
        home.homeViewPager.layOut(600)
        (home.homeViewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("v1", activity.nextStarted().getStringExtra("Story_id"))
        // Newest-first position 1 is v2 in the recent row, and position 2 in the latest row is v3.
        home.recyclerViewRecent.tap(1)
        assertEquals("v2", activity.nextStarted().getStringExtra("Story_id"))
        home.recyclerViewLatest.tap(2)
        val latest = activity.nextStarted()
        assertEquals(VideoDetailActivity::class.java.name, latest.target())
        assertEquals("v3", latest.getStringExtra("Story_id"))
        // Category position 1 is Music, because Funny is newer and comes first.
        home.recyclerViewCategory.tap(1)
        val category = activity.nextStarted()
        assertEquals(CategoryItemActivity::class.java.name, category.target())
        assertEquals("Music", category.getStringExtra("Category_name"))
    }

    @Test
    fun slidesAdvanceByThemselvesAndWrapToTheFirst() {
        val home = home().shown() as HomeFragment
        // Sleeping past the 3000 ms period lets the daemon timer fire once on its own thread; idle
        // then runs the resulting main-looper work, moving the pager from 0 to 1.
        Thread.sleep(3500)
        idle()
        assertEquals(1, home.homeViewPager.currentItem)

        // A runnable over a seven-item list is stepped by hand: item 5 goes to 6, and 6, the last
        // index, wraps to 0.
        val runnable = HomeSlideRunnable(home, List(7) { ItemVideo(null, video_url = "") })
        home.homeViewPager.setCurrentItem(5, false)
        runnable.run()
        assertEquals(6, home.homeViewPager.currentItem)
        runnable.run()
        assertEquals(0, home.homeViewPager.currentItem)
    }

    @Test
    fun moreButtonsOpenRecentCategoryAndLatest() {
        var activity = home()
        // The recent more button starts RecentActivity, while the category and latest buttons
        // switch the fragment in place, check the matching drawer item and retitle the bar.
        activity.findViewById<Button>(R.id.btn_cat_video_rec).performClick()
        assertEquals(RecentActivity::class.java.name, activity.nextStarted().target())

        activity.findViewById<Button>(R.id.btn_cat_video).performClick()
        idle()
        assertTrue(activity.shown() is CategoryFragment)
        assertTrue(activity.checked(1))
        assertEquals(activity.getString(R.string.menu_category), activity.supportActionBar!!.title)

        // A fresh home is started so the latest button is pressed from the home section rather
        // than from categories.
        activity = home()
        activity.findViewById<Button>(R.id.btn_latest_video).performClick()
        idle()
        assertTrue(activity.shown() is LatestFragment)
        assertTrue(activity.checked(2))
        assertEquals(activity.getString(R.string.menu_latest), activity.supportActionBar!!.title)
    }

    @Test
    fun drawerSectionsShowTheirFragmentAndTitle() {
        val activity = home()
        // Home comes last, so the loop also checks that coming back from another section restores
        // the home fragment and its title.
        val sections = listOf(
            Triple(R.id.menu_go_category, CategoryFragment::class.java, R.string.menu_category),
            Triple(R.id.menu_go_latest, LatestFragment::class.java, R.string.menu_latest),
            Triple(R.id.menu_go_favourite, FavouriteFragment::class.java, R.string.menu_favourite),
            Triple(R.id.menu_go_home, HomeFragment::class.java, R.string.menu_home)
        )
        for ((item, fragment, title) in sections) {
            activity.select(item)
            assertEquals(fragment, activity.shown()!!.javaClass)
            assertEquals(activity.getString(title), activity.supportActionBar!!.title)
        }
    }

    @Test
    fun drawerLinksOpenStoreShareMoreAndPrivacy() {
        val activity = home()
        // Rate and more open ACTION_VIEW intents, share sends ACTION_SEND text ending with the
        // package name, and privacy starts PrivacyActivity.
        activity.select(R.id.menu_go_rate)
        var intent = activity.nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://play.google.com/store/apps/details?id=com.draratia.apyarvideo", intent.dataString)

        activity.select(R.id.menu_go_more)
        intent = activity.nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.play_more_apps), intent.dataString)

        activity.select(R.id.menu_go_share)
        intent = activity.nextStarted()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals(activity.getString(R.string.share_msg) + "com.draratia.apyarvideo", intent.getStringExtra(Intent.EXTRA_TEXT))

        activity.select(R.id.menu_go_privacy)
        intent = activity.nextStarted()
        assertEquals(PrivacyActivity::class.java.name, intent.target())
        // The privacy intent is then launched to check that the policy text appears among its
        // views.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        assertTrue(privacy.window.decorView.texts().contains(privacy.getString(R.string.privacy_policy)))
    }

    @Test
    fun backAsksBeforeExiting() {
        val activity = home()
        activity.onBackPressed()
        // The negative button closes the dialog and keeps the activity; a second Back followed by
        // the positive button finishes it.
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.texts().contains(activity.getString(R.string.exit_msg)))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateSheetShowsOnceTheThresholdsAreMet() {
        home()
        // A first launch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())

        // A day and more after the install date that the first launch recorded.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("rate_bottom_sheet", 0)
        // Moving the stored install date two days back makes the next launch meet the thresholds:
        // an install time T becomes T minus 172800000 ms.
        preferences.edit().putLong("install_date", preferences.getLong("install_date", 0) - Duration.ofDays(2).toMillis()).commit()
        val activity = home()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        // single fails unless the sheet holds exactly one Button; its click must open the store
        // listing as ACTION_VIEW.
        sheet.window!!.decorView.all().filterIsInstance<Button>().single().performClick()
        val intent = activity.nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://play.google.com/store/apps/details?id=com.draratia.apyarvideo", intent.dataString)
    }
}
