/*
 * Hosts the app's main screen, a navigation drawer that swaps fragments in R.id.Container and
 * launches share, rate, more-apps and privacy screens. onCreate first checks connectivity with
 * NetworkUtil.isOnline. Only when online does it load the banner ad, set up the rating prompt and
 * call setupNavigation. Offline, it shows a dialog whose single button finishes the activity.
 * drawerLayout, toolbar, navigationView and fragmentManager are assigned only in setupNavigation,
 * so every member that uses them depends on the online path having run. Drawer selections go
 * through loadFrag, which clears the back stack, so Back ends in the exit confirmation rather than
 * earlier fragments.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.fragment.CategoryFragment
import com.draratia.apyarvideo.ui.fragment.FavouriteFragment
import com.draratia.apyarvideo.ui.fragment.HomeFragment
import com.draratia.apyarvideo.ui.fragment.LatestFragment
import com.draratia.apyarvideo.util.NetworkUtil
import com.mikhaellopez.ratebottomsheet.RateBottomSheet
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toolbar: Toolbar
    private lateinit var navigationView: NavigationView
    private lateinit var fragmentManager: FragmentManager
    private lateinit var adView: AdView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if(NetworkUtil.isOnline(this)){
            MobileAds.initialize(this) {}
            adView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)

            // The prompt needs one install day and two launches, with a remind interval of 1.
            // monitor() runs on each online start before the check on the next line decides
            // whether to show the sheet.
            RateBottomSheetManager(this)
                .setInstallDays(1)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .setShowAskBottomSheet(false)
                .setShowLaterButton(false)
                .setShowCloseButtonIcon(false)
                .monitor()

            RateBottomSheet.showRateBottomSheetIfMeetsConditions(this)
            setupNavigation()
        }else{
            // Because the dialog cannot be cancelled, Exit is the only way out of it, and it
            // closes the activity.
            AlertDialog.Builder(this).setTitle("Something Wrong!").setMessage("No Internet Connectivity!!!")
                .setPositiveButton("Exit"){ _, _->
                    finish()
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun setupNavigation(){
        toolbar = findViewById(R.id.toolbar_main_activity)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        fragmentManager = supportFragmentManager
        drawerLayout = findViewById(R.id.id_drawer_layout)
        navigationView = findViewById(R.id.navigation_view)
        // HomeFragment is the first screen, titled with menu_home.
        val frag: Fragment = HomeFragment()
        val name = getString(R.string.menu_home)
        loadFrag(frag, name, fragmentManager)
        // An anonymous subclass with no overrides; given the toolbar, it shows the drawer icon and
        // opens and closes the drawer from it. syncState matches the icon to the drawer's current
        // state.
        val drawerToggle: ActionBarDrawerToggle =
            object : ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            }
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Queues one popBackStack per entry, so three entries mean three pops. It then replaces the
     * container without addToBackStack, so no fragment is ever kept for Back to return to.
     */
    private fun loadFrag(f1: Fragment, name: String, fm: FragmentManager) {
        for (i in 0 until fm.backStackEntryCount)
            fm.popBackStack()
        val ts = fm.beginTransaction()
        // The title string doubles as the fragment tag, so findFragmentByTag can use the same
        // name.
        ts.replace(R.id.Container, f1, name)
        ts.commit()
        setToolbarTitle(name)
    }

    /**
     * Skips super, so Back always closes the drawer and opens the exit confirmation instead of
     * leaving directly.
     */
    override fun onBackPressed() {
        drawerLayout.closeDrawers()
        exit()
    }

    private fun share() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The package name is appended straight after share_msg, with no separator added here.
        intent.putExtra(Intent.EXTRA_TEXT,
            resources.getString(R.string.share_msg) + packageName)
        intent.type = "text/plain"
        startActivity(intent)
    }

    private fun rate() {
        try {
            // Points the view intent at the store listing, using this app's package name as the id
            // parameter.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent)
            return
        } catch (e: ActivityNotFoundException) {
        }
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
        startActivity(intent)
    }

    private fun exit() {
        drawerLayout.closeDrawers()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.exit_msg))
            .setIcon(R.mipmap.ic_launcher)
            .setPositiveButton(getString(R.string.exit_yes)) { _, _ -> finish() }
            .setNegativeButton(getString(R.string.exit_no)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Checks the drawer item at a menu index, not a menu id, and sets the toolbar title directly
     * rather than through supportActionBar.
     */
    fun highLightNavigation( position:Int, name:String){
        val item = navigationView.menu.getItem(position)
        item.isChecked = true
        toolbar.title = name
    }

    fun setToolbarTitle(s: String) {
        // Does nothing when no support action bar has been set.
        supportActionBar?.title = s
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val f1: Fragment
        val name: String
        // Only the more-apps branch assigns this, from the play_more_apps string.
        var url = ""
        // The drawer closes before any branch runs, including those that start another activity.
        drawerLayout.closeDrawers()
        when (item.itemId) {
            R.id.menu_go_home -> {
                f1 = HomeFragment()
                name = getString(R.string.menu_home)
                loadFrag(f1, name, fragmentManager)
            }
            R.id.menu_go_rate -> {
                rate()
            }
            R.id.menu_go_share ->  {
                share()
            }
            R.id.menu_go_more -> {
                url = getString(R.string.play_more_apps)
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)
            }
            R.id.menu_go_category -> {
                f1 = CategoryFragment()
                name = getString(R.string.menu_category)
                loadFrag(f1, name, fragmentManager)
            }
            R.id.menu_go_latest -> {
                f1 = LatestFragment()
                name = getString(R.string.menu_latest)
                loadFrag(f1, name, fragmentManager)
            }
            R.id.menu_go_favourite -> {
                f1 = FavouriteFragment()
                name = getString(R.string.menu_favourite)
                loadFrag(f1, name, fragmentManager)
            }
            R.id.menu_go_privacy -> {
                val intent = Intent(this@HomeActivity, PrivacyActivity::class.java)
                startActivity(intent)
            }
            else -> {
                // Other menu items need no action
            }
        }
        // Returns true for every item, unmatched ones included, so the drawer shows the tapped
        // item as selected.
        return true
    }
}
