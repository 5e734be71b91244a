/*
 * Bridges a Timer thread to the UI: each timer tick posts the given Runnable to the handler, whose
 * thread then runs it.
 */
package com.draratia.apyarvideo.ui.fragment

import android.os.Handler
import java.util.TimerTask

class HomeSlideTimerTask(private val handler: Handler, private val update: Runnable) : TimerTask() {
    override fun run() {
        handler.post(update)
    }
}
