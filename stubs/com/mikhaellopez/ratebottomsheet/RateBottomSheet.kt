// Small working replacement for the rate-prompt library RateBottomSheet (served by no registry
// here): the bottom sheet that asks to rate the app, shown once RateBottomSheetManager's
// thresholds are met. Its button opens the app's store page.
package com.mikhaellopez.ratebottomsheet

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.INSTALL_DATE
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.INSTALL_DAYS
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.LAST_SHOWN
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.LAUNCHES
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.LAUNCH_TIMES
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager.Companion.REMIND_INTERVAL
import java.util.concurrent.TimeUnit

class RateBottomSheet private constructor() {

    companion object {

        fun showRateBottomSheetIfMeetsConditions(activity: AppCompatActivity) {
            val preferences = RateBottomSheetManager.preferences(activity)
            val now = System.currentTimeMillis()
            fun daysSince(key: String) = TimeUnit.MILLISECONDS.toDays(now - preferences.getLong(key, now))
            val met = preferences.getInt(LAUNCHES, 0) >= preferences.getInt(LAUNCH_TIMES, 0) &&
                daysSince(INSTALL_DATE) >= preferences.getInt(INSTALL_DAYS, 0) &&
                (!preferences.contains(LAST_SHOWN) || daysSince(LAST_SHOWN) >= preferences.getInt(REMIND_INTERVAL, 0))
            if (!met) return
            preferences.edit().putLong(LAST_SHOWN, now).apply()

            val dialog = BottomSheetDialog(activity)
            val rate = Button(activity).apply {
                text = "Rate"
                setOnClickListener {
                    dialog.dismiss()
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)))
                }
            }
            val message = TextView(activity).apply { text = "Enjoying the app? Please rate it." }
            dialog.setContentView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(48, 48, 48, 48)
                addView(message)
                addView(rate)
            })
            dialog.show()
        }
    }
}
