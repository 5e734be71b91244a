/*
 * Plays one video full screen with ExoPlayer, taking its address from the "video_url" extra. The
 * player is created and prepared only when that extra is present, so every later use of
 * simplePlayer depends on it. Playback starts as soon as the media is ready and does not repeat.
 * The activity finishes when playback ends, when the home button is pressed, when it is paused, or
 * when Back is pressed. Each of these exit paths except the ended state stops and releases the
 * player first.
 */
package com.draratia.apyarvideo.ui.activities

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.draratia.apyarvideo.R

class VideoPlayerActivity : AppCompatActivity() {
    /**
     * The view is looked up only when first used, after setContentView has run.
     */
    private val playerView: SimpleExoPlayerView by lazy { findViewById<SimpleExoPlayerView>(R.id.player) }
    private lateinit var simplePlayer: SimpleExoPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // The fullscreen flag hides the status bar while the video plays.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val bundle = intent.extras
        if (bundle != null) {
            val videoUrl = bundle.getString("video_url")
            if (videoUrl != null) {
                simplePlayer = ExoPlayerFactory.newSimpleInstance(this)
                playerView.setPlayer(simplePlayer)
                val dataSourceFactory: DataSource.Factory =
                    DefaultDataSourceFactory(this, Util.getUserAgent(this, "apyarvideo"))
                val mediaSource: MediaSource =
                    ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
                simplePlayer.prepare(mediaSource)
                // With playWhenReady set, playback begins by itself once prepare has buffered
                // enough data.
                simplePlayer.playWhenReady = true
                simplePlayer.repeatMode = Player.REPEAT_MODE_OFF
                // Close the player screen once playback has ended
                simplePlayer.addAnalyticsListener(object : AnalyticsListener {

                    override fun onPlayerStateChanged(
                        eventTime: AnalyticsListener.EventTime,
                        playWhenReady: Boolean,
                        playbackState: Int
                    ) {
                        // STATE_ENDED is reached only because repeat mode is off; with repeating
                        // on, playback would loop and this branch would never run.
                        if (playbackState == Player.STATE_ENDED) {
                            finish()
                        }
                        super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
                    }
                })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            simplePlayer.stop()
            simplePlayer.release()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishing on pause means leaving the screen for any reason ends the activity, so playback
     * never resumes where it stopped.
     */
    override fun onPause() {
        super.onPause()
        // Without a "video_url" there is no player to stop.
        if (::simplePlayer.isInitialized) {
            simplePlayer.stop()
            simplePlayer.release()
        }
        finish()
    }
    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity; the release still runs in this same
        // call.
        super.onBackPressed()
        // Without a "video_url" there is no player to stop.
        if (::simplePlayer.isInitialized) {
            simplePlayer.stop()
            simplePlayer.release()
        }
        finish()
    }

}
