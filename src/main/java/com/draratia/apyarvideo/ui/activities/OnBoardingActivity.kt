/*
 * Shows a three-page onboarding pager whose single button moves the user on to the passcode gate
 * and closes onboarding.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.adapters.OnBoardingAdapter

/**
 * The launcher: three onboarding pages, then the passcode gate.
 */
class OnBoardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<ViewPager2>(R.id.onboarding_pager).adapter = OnBoardingAdapter(this, 3)
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            startActivity(Intent(this, SecurityActivity::class.java))
            // Finishing here takes onboarding off the back stack, so Back from the gate does not
            // return to these pages.
            finish()
        }
    }
}
