/*
 * Shows the privacy policy layout under a toolbar whose title and up arrow are set up here; the up
 * arrow behaves like Back.
 */
package com.draratia.apyarvideo.ui.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.draratia.apyarvideo.R

/**
 * Shows the app's privacy policy, opened from the drawer.
 */
class PrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        toolbar.title = getString(R.string.menu_privacy)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle)
        // supportActionBar is only non-null once setSupportActionBar has run, so this call must
        // stay after it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as Back; returning
        // true marks the item as consumed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
