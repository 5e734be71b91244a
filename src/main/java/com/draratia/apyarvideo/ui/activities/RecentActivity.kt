/*
 * Shows a single-column list of videos taken from DataViewModel.allVideos and opens
 * VideoDetailActivity for the one tapped. onCreate sets up the toolbar with an up button, a banner
 * ad, the progress bar and the RecyclerView, and leaves the list empty. onResume gets the view
 * model and observes allVideos. Each emission hides the progress bar and then either fills the
 * list or shows the not-found layout. A tap reports a position to onClick, which looks the item up
 * in the current allVideos value, so viewModel must already be assigned by onResume.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.ui.adapters.StoryAdapter
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class RecentActivity : AppCompatActivity(), ClickListenerInterface {
    private lateinit var toolbar: Toolbar
    private lateinit var adView: AdView
    private lateinit var progressBar: ProgressBar
    private lateinit var noItemLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: DataViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shared under the name activity_category_item; the views looked up below
        // must exist in it.
        setContentView(R.layout.activity_category_item)
        toolbar = findViewById(R.id.toolbar_main)
        toolbar.title = getString(R.string.recent_video)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        MobileAds.initialize(this) {}
        adView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        progressBar = findViewById(R.id.progressBar)
        noItemLayout = findViewById(R.id.lyt_not_found)
        // The spinner stays visible until the first allVideos emission arrives in onResume.
        progressBar.visibility = View.VISIBLE
        recyclerView = findViewById(R.id.vertical_courses_list)
        recyclerView.setHasFixedSize(true)
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        val itemDecoration = ItemOffsetDecoration(this, R.dimen.item_offset)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider returns the same DataViewModel for this activity on every resume, so
        // the list survives pause and resume.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        viewModel.allVideos.observe(this, Observer {
            progressBar.visibility = View.GONE
            if (!it.isNullOrEmpty()) {
                    noItemLayout.visibility = View.GONE
                 // A new adapter is built for every emission, with this activity as its click
                 // listener so taps reach onClick.
                 val dataAdapter = StoryAdapter(this, this@RecentActivity)
                dataAdapter.submitList(it)
                recyclerView.adapter = dataAdapter
            } else {
                noItemLayout.visibility = View.VISIBLE
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * position is used as an index into the allVideos list. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun onClick(position: Int) {
        val myIntent = Intent(this, VideoDetailActivity::class.java)
        // If allVideos has no value yet, the tap does nothing and no activity is started.
        viewModel.allVideos.value?.let {
            val item = it[position]
            myIntent.putExtra("Story_id", item.documentId)
            startActivity(myIntent)
        }
    }
}
