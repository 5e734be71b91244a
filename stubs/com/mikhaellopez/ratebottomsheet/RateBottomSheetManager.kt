// Small working replacement for the rate-prompt library RateBottomSheet (served by no registry
// here), with only the calls the app makes. The setters keep the thresholds; monitor() records
// the install date once and counts the launches. RateBottomSheet shows the sheet.
package com.mikhaellopez.ratebottomsheet

import android.content.Context
import android.content.SharedPreferences

class RateBottomSheetManager(context: Context) {

    private val preferences = preferences(context)

    fun setInstallDays(days: Int) = apply { preferences.edit().putInt(INSTALL_DAYS, days).apply() }

    fun setLaunchTimes(times: Int) = apply { preferences.edit().putInt(LAUNCH_TIMES, times).apply() }

    fun setRemindInterval(days: Int) = apply { preferences.edit().putInt(REMIND_INTERVAL, days).apply() }

    /** The sheet of this replacement has no ask step, later button or close icon: what false asks for. */
    fun setShowAskBottomSheet(show: Boolean) = this

    fun setShowLaterButton(show: Boolean) = this

    fun setShowCloseButtonIcon(show: Boolean) = this

    fun monitor() {
        val editor = preferences.edit()
        if (!preferences.contains(INSTALL_DATE)) editor.putLong(INSTALL_DATE, System.currentTimeMillis())
        editor.putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply()
    }

    internal companion object {
        const val INSTALL_DAYS = "install_days"
        const val LAUNCH_TIMES = "launch_times"
        const val REMIND_INTERVAL = "remind_interval"
        const val INSTALL_DATE = "install_date"
        const val LAUNCHES = "launches"
        const val LAST_SHOWN = "last_shown"

        fun preferences(context: Context): SharedPreferences =
            context.getSharedPreferences("rate_bottom_sheet", Context.MODE_PRIVATE)
    }
}
