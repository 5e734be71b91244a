/*
 * Checks the screens and drawer sections that list categories, category videos, latest, recent and
 * favourites. It covers newest-first order, taps that start the detail or category screen with the
 * right extra, the not-found view when data is empty, and that a re-emitted list starts nothing
 * again. Before each test, three videos and two categories are seeded.
 */
package com.draratia.apyarvideo.ui.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.Store
import com.draratia.apyarvideo.idle
import com.draratia.apyarvideo.names
import com.draratia.apyarvideo.nextStarted
import com.draratia.apyarvideo.select
import com.draratia.apyarvideo.start
import com.draratia.apyarvideo.tap
import com.draratia.apyarvideo.viewModel.DataViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Before
    fun seed() {
        Store.clear()
        Store.video("v1", "Music", daysAgo = 3)
        // v3 is newest, then v2, then v1; Funny is the newer category.
        Store.video("v2", "Funny", daysAgo = 2)
        Store.video("v3", "Music", daysAgo = 1)
        Store.category("Music", daysAgo = 2)
        Store.category("Funny", daysAgo = 1)
    }

    /** A drawer section of the home screen, as the app shows it. */
    private fun section(item: Int): Pair<HomeActivity, Fragment> {
        val home = start(HomeActivity::class.java)
        home.select(item)
        // The fragment is read from the Container slot after select has switched sections.
        return home to home.supportFragmentManager.findFragmentById(R.id.Container)!!
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.vertical_courses_list)

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.vertical_courses_list)

    private fun notFound(view: View) = view.findViewById<View>(R.id.lyt_not_found).visibility

    /**
     * ViewModelProvider on the screen's own owner returns the view model the screen already uses,
     * so the test reaches the same LiveData.
     */
    private fun ViewModelStoreOwner.viewModel() = ViewModelProvider(this)[DataViewModel::class.java]

    /** The list arrives once more, as when the store's data changes; an earlier tap opens nothing again. */
    private fun <T> LiveData<T>.againOpensNothing(activity: Activity) {
        (this as MutableLiveData<T>).value = value
        // The value was just set to itself, which delivers it to observers again; idle lets them
        // run, and since the earlier tap's intent was already taken, no new one may appear.
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun Intent.check(target: Class<*>, key: String, value: String) {
        assertEquals(target.name, component!!.className)
        assertEquals(value, getStringExtra(key))
    }

    @Test
    fun categoriesNewestFirstAndTapOpensTheirVideos() {
        val (home, fragment) = section(R.id.menu_go_category)
        // Funny is at 0 and Music at 1, following the category dates.
        assertEquals(listOf("Funny", "Music"), fragment.list().names())
        fragment.list().tap(1)
        idle()
        home.nextStarted().check(CategoryItemActivity::class.java, "Category_name", "Music")
        fragment.viewModel().allCategories.againOpensNothing(home)

        // CategoryActivity shows the same list on its own and is checked the same way, tapping
        // position 0.
        val activity = start(CategoryActivity::class.java)
        assertEquals(listOf("Funny", "Music"), activity.list().names())
        activity.list().tap(0)
        idle()
        activity.nextStarted().check(CategoryItemActivity::class.java, "Category_name", "Funny")
        activity.viewModel().allCategories.againOpensNothing(activity)
    }

    @Test
    fun noCategoriesOrFavouritesShowsNotFound() {
        // Clearing the store leaves no categories and no favourites, so each of the three screens
        // shows its not-found layout.
        Store.clear()
        assertEquals(View.VISIBLE, notFound(section(R.id.menu_go_category).second.requireView()))
        assertEquals(View.VISIBLE, notFound(section(R.id.menu_go_favourite).second.requireView()))
        assertEquals(View.VISIBLE, notFound(start(CategoryActivity::class.java).window.decorView))
    }

    @Test
    fun categoryVideosMatchNewestFirstAndTapOpensDetail() {
        val intent = Intent().putExtra("Category_name", "Music")
        val activity = start(CategoryItemActivity::class.java, intent)
        // Only Music videos appear, v3 then v1, so position 1 opens v1.
        assertEquals(listOf("Video v3", "Video v1"), activity.list().names())
        activity.list().tap(1)
        activity.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v1")

        // No video has the category News, so the list is empty and not-found shows.
        val none = start(CategoryItemActivity::class.java, Intent().putExtra("Category_name", "News"))
        assertEquals(View.VISIBLE, notFound(none.window.decorView))
    }

    @Test
    fun latestAndRecentListAllVideosNewestFirst() {
        val newest = listOf("Video v3", "Video v2", "Video v1")
        val (home, latest) = section(R.id.menu_go_latest)
        assertEquals(newest, latest.list().names())
        // Position 1 of v3, v2, v1 is v2; in the recent screen position 2 is v1.
        latest.list().tap(1)
        idle()
        home.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v2")
        latest.viewModel().allVideos.againOpensNothing(home)

        val recent = start(RecentActivity::class.java)
        assertEquals(newest, recent.list().names())
        recent.list().tap(2)
        idle()
        recent.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v1")
        recent.viewModel().allVideos.againOpensNothing(recent)
    }

    @Test
    fun favouritesListTheSavedVideos() {
        // A separate view model stores the two favourites before the section starts; idle lets
        // those writes finish.
        val viewModel = DataViewModel()
        viewModel.addToFavorites("v1")
        viewModel.addToFavorites("v3")
        idle()
        val (home, favourites) = section(R.id.menu_go_favourite)
        val names = favourites.list().names()
        // Names are compared sorted, so the test does not depend on the order favourites arrive
        // in.
        assertEquals(listOf("Video v1", "Video v3"), names.sorted())
        val videos = favourites.viewModel().allFavorites.value!!.map { it.video_url }
        assertEquals(listOf("file:///videos/v1.mp4", "file:///videos/v3.mp4"), videos.sortedBy { it.toString() })
        favourites.list().tap(0)
        // The expected id comes from the tapped row's name, e.g. "Video v3" gives "v3".
        home.nextStarted().check(VideoDetailActivity::class.java, "Story_id", names[0].removePrefix("Video "))
    }
}
