/*
 * Exercises the passcode gate by typing into its field and pressing login. Empty input sets an
 * error and starts nothing, either of two accepted spellings opens HomeActivity and finishes the
 * gate, and any other input opens MashiActivity on top of the gate.
 */
package com.draratia.apyarvideo.ui.activities

import android.widget.Button
import android.widget.EditText
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityActivityTest {

    /**
     * Each call builds a new gate, so no two checks share a field or a started intent.
     */
    private fun enter(text: String): SecurityActivity {
        val gate = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        gate.findViewById<EditText>(R.id.et_passcode).setText(text)
        gate.findViewById<Button>(R.id.btn_login).performClick()
        return gate
    }

    @Test
    fun emptyPasscodeSetsErrorAndOpensNothing() {
        val gate = enter("")
        // The field's error must equal this string exactly, nothing may be started and the gate
        // must stay open.
        assertEquals("\u1015\u102b\u1037\u1005\u103a\u101d\u1031\u102b\u1037\u101b\u102d\u102f\u1000\u103a\u1015\u102b", gate.findViewById<EditText>(R.id.et_passcode).error.toString())
        assertNull(shadowOf(gate).nextStartedActivity)
        assertFalse(gate.isFinishing)
    }

    @Test
    fun eitherPasscodeSpellingOpensHomeAndFinishes() {
        // Both spellings must be accepted; each one gets its own gate.
        for (passcode in listOf("\u1021\u1015\u103c\u102c", "\u1021\u103b\u1015\u102c")) {
            val gate = enter(passcode)
            assertEquals(HomeActivity::class.java.name, gate.nextStarted().component!!.className)
            assertTrue(gate.isFinishing)
        }
    }

    @Test
    fun wrongPasscodeOpensMashiOverTheGate() {
        val gate = enter("wrong")
        val next = gate.nextStarted()
        assertEquals(MashiActivity::class.java.name, next.component!!.className)
        // The gate stays unfinished, so Back from MashiActivity returns to it.
        assertFalse(gate.isFinishing)

        val mashi = Robolectric.buildActivity(MashiActivity::class.java, next).setup().get()
        // The first child of MashiActivity's content view must be a TextView showing the
        // wrong_passcode string.
        assertEquals(mashi.getString(R.string.wrong_passcode), (mashi.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.TextView).text.toString())
        mashi.onBackPressed()
        assertTrue(mashi.isFinishing)
    }
}
