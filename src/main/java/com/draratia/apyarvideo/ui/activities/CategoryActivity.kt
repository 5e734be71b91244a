/*
 * Shows the categories as a grid and opens a category's items when one is tapped. onCreate binds
 * the views, sets up the toolbar with an up button, loads a banner ad only when online, shows the
 * progress bar and configures the grid. onResume gets the DataViewModel and observes
 * allCategories, hiding the progress bar and then either filling a new CategoryAdapter or showing
 * the not-found layout. onClick reads the same LiveData value, so it relies on onResume having
 * assigned viewModel.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.adapters.CategoryAdapter
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.util.NetworkUtil
import com.draratia.apyarvideo.viewModel.DataViewModel

class CategoryActivity : AppCompatActivity(), ClickListenerInterface {

    /**
     * Lazy so findViewById runs only on first use in onCreate, after setContentView; resolving it
     * earlier would not find the toolbar.
     */
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar_cat)
    }

    /**
     * Assigned in onResume, not onCreate; onClick reads it, so it must not be reached before the
     * first onResume.
     */
    private lateinit var viewModel: DataViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var lytNotFound: LinearLayout
    private lateinit var adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.row_recyclerview_act)
        recyclerView = findViewById(R.id.vertical_courses_list)
        progressBar = findViewById(R.id.progressBar)
        lytNotFound = findViewById(R.id.lyt_not_found)
        adView = findViewById(R.id.adView)

        setSupportActionBar(toolbar)

        supportActionBar?.title = getString(R.string.categories)
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // When NetworkUtil reports offline, MobileAds is never initialized and adView gets no
        // request.
        if (NetworkUtil.isOnline(this)) {
            MobileAds.initialize(this) { }
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // Stays visible until the first value reaches the observer in onResume.
        progressBar.visibility = View.VISIBLE

        // Read from resources, so the column count can vary by device configuration.
        val numberOfColumns = resources.getInteger(R.integer.number_of_column)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, numberOfColumns)
        recyclerView.addItemDecoration(
            ItemOffsetDecoration(this, R.dimen.item_offset)
        )

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider returns the same DataViewModel instance for this activity on later
        // resumes.
        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)
        viewModel.allCategories.observe(this) {

            progressBar.visibility = View.GONE
            // A null list and an empty list both show the not-found layout; each non-empty
            // emission builds a fresh adapter.
            if (it != null && it.isNotEmpty()) {
                lytNotFound.visibility = View.GONE
                val categoryAdapter = CategoryAdapter(this, this)
                categoryAdapter.submitList(it)
                recyclerView.adapter = categoryAdapter
            } else {
                lytNotFound.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(position: Int) {
        val intent = Intent(this, CategoryItemActivity::class.java)
        // position indexes the list allCategories holds now, the one the tapped adapter shows, to
        // pass the chosen category's name under "Category_name".
        viewModel.allCategories.value?.let {
            intent.putExtra("Category_name", it[position].name)
            startActivity(intent)
        }
    }
}
