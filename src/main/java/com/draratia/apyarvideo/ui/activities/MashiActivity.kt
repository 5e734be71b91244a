package com.draratia.apyarvideo.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draratia.apyarvideo.R

/**
 * Shown by SecurityActivity for a wrong passcode. Back returns to the gate below it.
 */
class MashiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mashi)
    }
}
