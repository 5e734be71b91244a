/*
 * Shows the videos of one category, whose name arrives in the "Category_name" intent extra, as a
 * vertical list under a banner ad. onCreate sets up the toolbar, ad, progress bar and
 * RecyclerView. onResume then gets DataViewModel and observes getVideosByCategoryName for that
 * name. Each list it emits hides the progress bar and either shows the not-found layout or fills
 * the list. Tapping a row opens VideoDetailActivity with the tapped video's documentId. The
 * lateinit views must be assigned in onCreate before onResume reads them.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.ui.adapters.StoryAdapter
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class CategoryItemActivity : AppCompatActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var adView: AdView

    private lateinit var viewModel: DataViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var lytNotFound: LinearLayout
    private lateinit var recyclerView: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_item)
        toolbar = findViewById(R.id.toolbar_main)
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

        lytNotFound = findViewById(R.id.lyt_not_found)
        progressBar = findViewById(R.id.progressBar)
        // Stays visible until the observer in onResume receives a list, so with no category extra
        // it never hides.
        progressBar.visibility = View.VISIBLE

        recyclerView = findViewById(R.id.vertical_courses_list)
        // Tells the RecyclerView that adapter changes do not resize the view itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val itemDecoration =
            ItemOffsetDecoration(this, R.dimen.item_offset)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow acts like Back, and returning true marks the event as
                // consumed.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider(this) returns the same DataViewModel instance for this activity each
        // time, so repeated resumes reuse it.
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)
        val docName: String? = intent?.getStringExtra("Category_name")
        docName?.let {

            toolbar.title = docName
            // With this activity as owner, LiveData delivers lists only while it is at least
            // started and drops the observer when it is destroyed.
            viewModel.getVideosByCategoryName(it).observe(this, Observer { videoList ->
                // Update the UI when data changes
                progressBar.visibility = View.GONE
                if (videoList.isEmpty()) {
                    lytNotFound.visibility = View.VISIBLE
                }else{
                    lytNotFound.visibility = View.GONE
                    // A new adapter is built for each emitted list, and its click callback
                    // captures that same list, so position indexes the list the adapter was given.
                    val itemAdapter = StoryAdapter(this, object :
                        ClickListenerInterface {
                        override fun onClick(position: Int) {
                            val video = videoList[position]
                            val intent = Intent(this@CategoryItemActivity, VideoDetailActivity::class.java)
                            // The detail screen receives the video's documentId under the
                            // "Story_id" key.
                            intent.putExtra("Story_id", video.documentId)
                            this@CategoryItemActivity.startActivity(intent)
                        }
                    })
                    recyclerView.adapter = itemAdapter
                    itemAdapter.submitList(videoList)
                }
            })
        }

    }

}
