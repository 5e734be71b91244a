package com.draratia.apyarvideo.ui.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Before
    fun seed() {
        Store.clear()
        Store.video("v1", "Music", daysAgo = 3)
        Store.video("v2", "Funny", daysAgo = 2)
        Store.video("v3", "Music", daysAgo = 1)
        Store.category("Music", daysAgo = 2)
        Store.category("Funny", daysAgo = 1)
    }

    /** A drawer section of the home screen, as the app shows it. */
    private fun section(item: Int): Pair<HomeActivity, Fragment> {
        val home = start(HomeActivity::class.java)
        home.select(item)
        return home to home.supportFragmentManager.findFragmentById(R.id.Container)!!
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.vertical_courses_list)

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.vertical_courses_list)

    private fun notFound(view: View) = view.findViewById<View>(R.id.lyt_not_found).visibility

    private fun Intent.check(target: Class<*>, key: String, value: String) {
        assertEquals(target.name, component!!.className)
        assertEquals(value, getStringExtra(key))
    }

    @Test
    fun categoriesNewestFirstAndTapOpensTheirVideos() {
        val (home, fragment) = section(R.id.menu_go_category)
        assertEquals(listOf("Funny", "Music"), fragment.list().names())
        fragment.list().tap(1)
        idle()
        home.nextStarted().check(CategoryItemActivity::class.java, "Category_name", "Music")

        val activity = start(CategoryActivity::class.java)
        assertEquals(listOf("Funny", "Music"), activity.list().names())
        activity.list().tap(0)
        idle()
        activity.nextStarted().check(CategoryItemActivity::class.java, "Category_name", "Funny")
    }

    @Test
    fun noCategoriesShowsNotFound() {
        Store.clear()
        assertEquals(View.VISIBLE, notFound(section(R.id.menu_go_category).second.requireView()))
        assertEquals(View.VISIBLE, notFound(start(CategoryActivity::class.java).window.decorView))
    }

    @Test
    fun categoryVideosMatchNewestFirstAndTapOpensDetail() {
        val intent = Intent().putExtra("Category_name", "Music")
        val activity = start(CategoryItemActivity::class.java, intent)
        assertEquals(listOf("Video v3", "Video v1"), activity.list().names())
        activity.list().tap(1)
        activity.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v1")

        val none = start(CategoryItemActivity::class.java, Intent().putExtra("Category_name", "News"))
        assertEquals(View.VISIBLE, notFound(none.window.decorView))
    }

    @Test
    fun latestAndRecentListAllVideosNewestFirst() {
        val newest = listOf("Video v3", "Video v2", "Video v1")
        val (home, latest) = section(R.id.menu_go_latest)
        assertEquals(newest, latest.list().names())
        latest.list().tap(1)
        idle()
        home.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v2")

        val recent = start(RecentActivity::class.java)
        assertEquals(newest, recent.list().names())
        recent.list().tap(2)
        idle()
        recent.nextStarted().check(VideoDetailActivity::class.java, "Story_id", "v1")
    }

    @Test
    fun favouritesListTheSavedVideos() {
        val viewModel = DataViewModel()
        viewModel.addToFavorites("v1")
        viewModel.addToFavorites("v3")
        idle()
        val (home, favourites) = section(R.id.menu_go_favourite)
        val names = favourites.list().names()
        assertEquals(listOf("Video v1", "Video v3"), names.sorted())
        favourites.list().tap(0)
        home.nextStarted().check(VideoDetailActivity::class.java, "Story_id", names[0].removePrefix("Video "))
    }
}
