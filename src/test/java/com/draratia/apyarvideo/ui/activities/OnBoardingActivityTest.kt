/*
 * Confirms that OnBoardingActivity is the package's launch target, that its pager shows three
 * pages each with the expected text and image, and that the next button starts SecurityActivity
 * and finishes onboarding.
 */
package com.draratia.apyarvideo.ui.activities

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.idle
import com.draratia.apyarvideo.layOut
import com.draratia.apyarvideo.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    /**
     * The expected text and drawable for pages 0, 1 and 2, in pager order.
     */
    private val pages = listOf(
        "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1005\u1000\u103a\u1011\u1032 \u1012\u1031\u102b\u1004\u103a\u1038\u1014\u102d\u102f\u1004\u103a\u1010\u101a\u103a\u104b" to R.drawable.download,
        "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1021\u101c\u1004\u103a\u1038\u1015\u103c\u1010\u1004\u103a\u1015\u1031\u1038\u101c\u102d\u102f\u1037\u101b\u1015\u102b\u1010\u101a\u103a\u104b" to R.drawable.upload,
        "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1010\u102d\u102f\u1000\u103a\u101b\u102d\u102f\u1000\u103a\u1000\u103c\u100a\u1037\u103a\u1014\u102d\u102f\u1004\u103a\u1010\u101a\u103a\u104b" to R.drawable.stream
    )

    @Test
    fun launcherShowsThreePagesThenOpensTheGate() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(OnBoardingActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, launch).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.onboarding_pager)
        pages.forEachIndexed { page, (text, image) ->
            pager.setCurrentItem(page, false)
            // Each page is selected without animation and laid out 1920 px high, so that its page
            // fragment exists before the lookup below.
            pager.layOut(1920)
            idle()
            // Page fragments are found by the tag "f" plus the page index, e.g. "f2" for the third
            // page.
            val view = activity.supportFragmentManager.findFragmentByTag("f$page")!!.requireView()
            assertEquals(text, view.findViewById<TextView>(R.id.tv_item_about_onboarding).text.toString())
            // createdFromResId reports which drawable resource the image view was given.
            assertEquals(image, shadowOf(view.findViewById<ImageView>(R.id.iv_item_about_onboarding).drawable).createdFromResId)
        }

        activity.findViewById<Button>(R.id.btn_next).performClick()
        assertEquals(SecurityActivity::class.java.name, activity.nextStarted().component!!.className)
        // Being finished confirms that onboarding removed itself after starting the gate.
        assertTrue(activity.isFinishing)
    }
}
