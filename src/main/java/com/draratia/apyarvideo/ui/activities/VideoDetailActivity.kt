/*
 * Shows the details of one video, looked up by the id in the "Story_id" extra. onCreate subscribes
 * to the view model's LiveData for that video, its favourite state and the full category list, and
 * fills the views, play button and category row as each value arrives. The favourite flag is kept
 * in saved and mirrored onto the first menu item's icon. The menu and the data can arrive in
 * either order, so both onCreateOptionsMenu and the observers set that icon. Menu actions toggle
 * the favourite through the view model or share the video's name.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.button.MaterialButton
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.model.ItemCategory
import com.draratia.apyarvideo.model.ItemVideo
import com.draratia.apyarvideo.ui.adapters.CategoryAdapter
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel
import java.text.DateFormat

class VideoDetailActivity : AppCompatActivity() {

    /**
     * Lazy lookups resolve on first use, which comes after setContentView in onCreate, so the
     * views exist by then.
     */
    private val btnPlay by lazy {
        findViewById<ImageButton>(R.id.btn_play)
    }
    private val ivThumbnail by lazy {
        findViewById<ImageView>(R.id.ivThumbnail)
    }
    lateinit var txtName: TextView
    lateinit var txtDate: TextView
    lateinit var descriptionTV: TextView
    /**
     * Null until onCreateOptionsMenu runs, so icon updates go through a null check.
     */
    var menu: Menu? = null
    private var isFromNotification = false
    lateinit var toolbar: Toolbar
    lateinit var item: ItemVideo
    private val recyclerCat by lazy {
        findViewById<RecyclerView>(R.id.rv_cat_video_detail)
    }
    private val btnMoreCat by lazy {
        findViewById<MaterialButton>(R.id.btn_cat_video_detail)
    }
    private lateinit var mScrollView: ScrollView
    lateinit var mProgressBar: ProgressBar
    /**
     * Last favourite state reported by the view model: null before onCreate, then false until the
     * first report arrives.
     */
    var saved: Boolean? = null
    private lateinit var adView: AdView

    private lateinit var player: SimpleExoPlayer
    lateinit var viewModel: DataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_details)

        // The completion callback is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this) {}
        adView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        viewModel = ViewModelProvider(this).get(DataViewModel::class.java)

        toolbar = findViewById<Toolbar>(R.id.toolbar_main)

        setSupportActionBar(toolbar)
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        if (intent.hasExtra("Story_id")) {
            isFromNotification = true
        }

        txtName = findViewById(R.id.tvName)
        txtDate = findViewById(R.id.textDate)
        mScrollView = findViewById(R.id.scrollView)
        mProgressBar = findViewById(R.id.progressBar1)
        descriptionTV = findViewById(R.id.textDesc)
        player = ExoPlayerFactory.newSimpleInstance(this)
        // The extra is cast to a non-null String, so starting this screen without "Story_id"
        // throws here.
        var id = intent.getStringExtra("Story_id") as String


        saved = false

        // The spinner stays until the first video emission hides it.
        mProgressBar.visibility = View.VISIBLE

        val itemDecoration = ItemOffsetDecoration(this, R.dimen.item_offset)
        recyclerCat.setHasFixedSize(false)
        recyclerCat.isNestedScrollingEnabled = false
        recyclerCat.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerCat.addItemDecoration(itemDecoration)



        val liveData = viewModel.getVideoById(id)
        // This is the only place item is assigned, and the share action reads it. Sharing
        // therefore does nothing before the first video emission.
        liveData.observe(this, Observer<ItemVideo?> { video ->
            item = video!!

            mProgressBar.visibility = View.GONE
            txtName.text = video.name
            toolbar.title = video.name
            descriptionTV.text = video.description
            // A null creation date leaves the date text empty; otherwise it is formatted in the
            // default locale's date style.
            txtDate.text = video.created?.let {
                DateFormat.getDateInstance().format(it)
            }

            Glide.with(ivThumbnail.context)
                .load(video.thumbnail)

                .into(ivThumbnail)

            // The listener is replaced on each emission, so it always opens the latest video's
            // URL; a null URL is passed as the text "null" by toString().
            btnPlay.setOnClickListener(
                View.OnClickListener {

                    var intent =
                        Intent(this@VideoDetailActivity, VideoPlayerActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("video_url", video.video_url.toString())
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            )

            // Updates saved and the icon together; if the menu is not built yet, only saved
            // changes and onCreateOptionsMenu applies the icon later.
            viewModel.isFavourite(item.documentId).observe(this@VideoDetailActivity, Observer {
                saved = it
                if (it) {
                    menu?.getItem(0)?.setIcon(R.drawable.ic_bookmark_white_24dp)
                }
                if (!it) {
                    menu?.getItem(0)?.setIcon(R.drawable.ic_bookmark_border_white_24dp)
                }
            })


        })

        val liveDataCat = viewModel.getAllCategories()
        // The adapter is rebuilt on each list emission, and its click handler reads the category
        // name at the tapped position from that same list.
        liveDataCat.observe(this, Observer<List<ItemCategory>> { list ->
            val adapter = CategoryAdapter(this@VideoDetailActivity, object : ClickListenerInterface {
                override fun onClick(position: Int) {
                    val intent =
                        Intent(this@VideoDetailActivity, CategoryItemActivity::class.java)

                    intent.putExtra("Category_name", list[position].name)
                    startActivity(intent)
                }

            })
            adapter.submitList(list)
            recyclerCat.adapter = adapter
        })

        // Opens the full category screen without passing any extras.
        btnMoreCat.setOnClickListener {
            startActivity(
                Intent(
                    this@VideoDetailActivity,
                    CategoryActivity::class.java
                )
            )
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_story, menu)
        this.menu = menu
        // A saved state that arrived before the menu existed shows now.
        if (saved == true) menu.getItem(0).setIcon(R.drawable.ic_bookmark_white_24dp)
        return true
    }

    /**
     * Handled ids return true at the end; any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.menu_bookmark -> {
                // Reads the current favourite state and toggles it: true leads to removal, false
                // to adding plus a saved toast. The id comes from the extra, not from
                // item.documentId.
                viewModel.isFavourite(intent.getStringExtra("Story_id") as String)
                    .observe(this, Observer {
                        if (it) {
                            removeFromFavorites()
                            return@Observer
                        }
                        if (!it) {
                            addToFavourite(intent.getStringExtra("Story_id") as String)
                            Toast.makeText(this, getString(R.string.item_saved), Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
            }
            R.id.menu_share -> {
                // Nothing to share until the video has arrived.
                if (!::item.isInitialized) return true
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The shared text is the video name, a blank line, then a store listing
                    // address built from this app's packageName.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        this@VideoDetailActivity.item.name + "\n\n" + "https://play.google.com/store/apps/details?id=" + packageName
                    )

                    type = "text/plain"
                }
                startActivity(sendIntent)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    override fun onDestroy() {
        // Releases the player created in onCreate before the activity is torn down.
        player.release()
        super.onDestroy()
    }

    /**
     * The parameter is the video id. The icon follows the add result, filled for true and bordered
     * for false, and is left alone while the menu is null.
     */
    private fun addToFavourite(item: String) {
        viewModel.addToFavorites(item).observe(this, Observer {
            val menu = this.menu
            if (menu != null) {
                if (it) {
                    menu.getItem(0).setIcon(R.drawable.ic_bookmark_white_24dp)
                }
                if (!it) {
                    menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_white_24dp)
                }
            }
        })
    }

    /**
     * A true result switches to the bordered icon and shows the removed toast; false shows only
     * the cannot-remove toast and keeps the icon.
     */
    private fun removeFromFavorites() {
        viewModel.removeFromFavorites(intent.getStringExtra("Story_id") as String)
            .observe(this, Observer {
                if (it) {
                    //change fav icon
                    menu?.getItem(0)?.setIcon(R.drawable.ic_bookmark_border_white_24dp)
                    Toast.makeText(this, getString(R.string.item_removed), Toast.LENGTH_SHORT)
                        .show()
                }
                if (!it) {
                    Toast.makeText(this, getString(R.string.cant_removed), Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }
}
