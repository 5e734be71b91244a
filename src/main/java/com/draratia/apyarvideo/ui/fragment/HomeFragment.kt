/*
 * Builds the home screen. onCreateView inflates the layout, starts a banner ad, wires three "more"
 * buttons and sets up three lists: recent and latest are vertical, categories is horizontal, and
 * all three share one spacing decoration. Data arrives later, when onResume fetches the
 * fragment-scoped DataViewModel and registers VideosObserver and CategoriesObserver on its
 * allVideos and allCategories streams. The views are kept in lateinit fields, so reading one
 * before onCreateView has run throws UninitializedPropertyAccessException.
 */
package com.draratia.apyarvideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.activities.HomeActivity
import com.draratia.apyarvideo.ui.activities.RecentActivity
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView; internal rather than private so helpers in this package, such as
     * HomeSlideRunnable, can reach them.
     */
    internal lateinit var tabLayout: TabLayout
    internal lateinit var homeViewPager: ViewPager2
    internal lateinit var recyclerViewRecent: RecyclerView
    internal lateinit var recyclerViewCategory: RecyclerView
    internal lateinit var recyclerViewLatest: RecyclerView
    internal lateinit var progressBar: ProgressBar

    /**
     * Assigned in onResume rather than onCreateView, so it is usable only after the first resume.
     */
    private lateinit var viewModel: DataViewModel
    private lateinit var adView: AdView
    private lateinit var recentMoreBtn: Button
    private lateinit var categoryMoreBtn: Button
    private lateinit var latestMoreBtn: Button


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        homeViewPager = root.findViewById(R.id.home_pager)
        tabLayout = root.findViewById(R.id.tabLayout)
        recentMoreBtn = root.findViewById(R.id.btn_cat_video_rec)
        categoryMoreBtn = root.findViewById(R.id.btn_cat_video)
        latestMoreBtn = root.findViewById(R.id.btn_latest_video)


        //ads initialize
        MobileAds.initialize(activity) { }
        adView = root.findViewById(R.id.adView)

        //ad load
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)


        // Replaces this fragment in R.id.Container with a new CategoryFragment tagged by its
        // title. The transaction is not added to the back stack, so it cannot be popped back to
        // home. Navigation item 1 and the toolbar title are updated to match.
        categoryMoreBtn.setOnClickListener {
            (requireActivity() as HomeActivity).highLightNavigation(1, getString(R.string.menu_category))
            val title = getString(R.string.menu_category)
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.Container, CategoryFragment(), title)
                    .commit()
            (requireActivity() as HomeActivity).setToolbarTitle(title)
        }

        // Opens a separate activity, so this fragment stays in its container underneath.
        recentMoreBtn.setOnClickListener {
            startActivity(Intent(requireActivity(), RecentActivity::class.java))
        }

        // Same flow as the category button, using navigation index 2 and a new LatestFragment.
        latestMoreBtn.setOnClickListener {
            (requireActivity() as HomeActivity).highLightNavigation(2, getString(R.string.menu_latest))
            val title = getString(R.string.menu_latest)
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.Container, LatestFragment(), title)
                    .commit()
            (requireActivity() as HomeActivity).setToolbarTitle(title)
        }

        progressBar = root.findViewById(R.id.progressBar)
        // Shown as soon as the view exists, before any data has been observed.
        progressBar.visibility = View.VISIBLE


        // recent recyclerView
        recyclerViewRecent = root.findViewById(R.id.rv_cat_video_rec)
        // Passing false lets the list's own size follow its adapter contents rather than staying
        // fixed.
        recyclerViewRecent.setHasFixedSize(false)
        // Turned off here and on the other two lists, so none of them takes part in nested
        // scrolling with its parent.
        recyclerViewRecent.isNestedScrollingEnabled = false

        // One decoration instance is added to all three lists. It is built from requireActivity(),
        // so the fragment must be attached.
        val offsetItemDecoration = ItemOffsetDecoration(requireActivity(), R.dimen.item_offset)

        val recentLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerViewRecent.layoutManager = recentLayoutManager
        recyclerViewRecent.addItemDecoration(offsetItemDecoration)


        // category recyclerView
        recyclerViewCategory = root.findViewById(R.id.rv_cat_video)
        recyclerViewCategory.setHasFixedSize(false)
        recyclerViewCategory.isNestedScrollingEnabled = false

        // Categories scroll sideways, while the recent and latest lists stack vertically.
        val categoryLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        recyclerViewCategory.layoutManager = categoryLayoutManager
        recyclerViewCategory.addItemDecoration(offsetItemDecoration)

        //latest recyclerview
        recyclerViewLatest = root.findViewById(R.id.rv_latest_video)
        recyclerViewLatest.setHasFixedSize(false)
        recyclerViewLatest.isNestedScrollingEnabled = false

        val latestLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        recyclerViewLatest.layoutManager = latestLayoutManager
        recyclerViewLatest.addItemDecoration(offsetItemDecoration)


        return root
    }

    override fun onResume() {
        super.onResume()


        // Scoped to this fragment, so each resume gets back the same instance together with
        // whatever data it already holds.
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed, not
        // the fragment. A later resume of the same view keeps the observers it has.
        if (!viewModel.allVideos.hasObservers()) {
            viewModel.allVideos.observe(viewLifecycleOwner, VideosObserver(this@HomeFragment))

            viewModel.allCategories.observe(viewLifecycleOwner, CategoriesObserver(this@HomeFragment))
        }


        (requireActivity() as HomeActivity).setToolbarTitle(getString(R.string.menu_home))
    }
}
