/*
 * Gates entry to the app behind a passcode typed into a text field. A banner ad is loaded only
 * when NetworkUtil reports the device online. On a button press, an empty field gets focus and an
 * error message. Either accepted spelling starts HomeActivity and finishes this screen. Any other
 * text starts MashiActivity and keeps this screen on the back stack.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.util.NetworkUtil

class SecurityActivity : AppCompatActivity() {

    private lateinit var adView: AdView

    /**
     * The lazy lookups resolve on first use, which must come after setContentView; here that is
     * when the click listener is set.
     */
    private val etPasscode: EditText by lazy { findViewById<EditText>(R.id.et_passcode) }
    private val btnLogin: Button by lazy { findViewById<Button>(R.id.btn_login) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
        adView = findViewById(R.id.adView)
        if (NetworkUtil.isOnline(this)) {
            MobileAds.initialize(this) {}
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
        btnLogin.setOnClickListener {

            // Only a zero-length field counts as empty; spaces alone pass on to the comparison.
            if (etPasscode.text.isEmpty()) {
                etPasscode.requestFocus()
                etPasscode.error = "ပါ့စ်ဝေါ့ရိုက်ပါ"
                return@setOnClickListener
            }
            // Either spelling of the passcode opens the main screen; anything else goes to MashiActivity
            if (etPasscode.text.toString() == pc || etPasscode.text.toString() == "အျပာ") {
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                // Finishing keeps Back on the home screen from returning to the passcode prompt.
                finish()
            } else {
                val intent = Intent(this, MashiActivity::class.java)
                // This screen is not finished, so Back from MashiActivity returns to the prompt.
                startActivity(intent)
            }
        }

    }

    companion object {
        private const val pc = "အပြာ"
        private const val userType = "userType"
    }
}
