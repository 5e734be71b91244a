/*
 * Robolectric tests of the video detail screen and of the player screen it opens. Each test starts
 * from records that seed() puts in Store. It then launches VideoDetailActivity by its "Story_id"
 * extra, drives clicks and menu items, and checks the views, toasts, menu icons and started
 * intents. Because the code under test answers on the main looper, the tests call idle() after
 * each action before they assert. The player test writes a short silent WAV file so that ExoPlayer
 * can play it to the end inside the test JVM.
 */
package com.draratia.apyarvideo.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.Store
import com.draratia.apyarvideo.idle
import com.draratia.apyarvideo.names
import com.draratia.apyarvideo.nextStarted
import com.draratia.apyarvideo.start
import com.draratia.apyarvideo.tap
import com.draratia.apyarvideo.viewModel.DataViewModel
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    @Before
    fun seed() {
        // Runs first, so the entries below go into a cleared Store.
        Store.clear()
        Store.video("v1", "Music", daysAgo = 3)
        Store.video("v2", "Funny", daysAgo = 2)
        // Music is older than Funny, and the detail test expects the category list as Funny then
        // Music.
        Store.category("Music", daysAgo = 2)
        Store.category("Funny", daysAgo = 1)
    }

    /**
     * The extra key must match the one the activity reads, or no video is found.
     */
    private fun detail(id: String) = start(VideoDetailActivity::class.java, Intent().putExtra("Story_id", id))

    private fun VideoDetailActivity.select(item: Int) {
        // menu!! requires that the options menu was already created, as it is after start().
        onOptionsItemSelected(menu!!.findItem(item))
        // Lets the results posted to the main looper, such as the toast and the icon change, land
        // before the caller asserts.
        idle()
    }

    /**
     * Reads which drawable resource the first menu item's icon came from, so the bookmark item
     * must stay at index 0.
     */
    private fun VideoDetailActivity.bookmarkIcon() = shadowOf(menu!!.getItem(0).icon).createdFromResId

    @Test
    fun detailShowsTheVideoAndItsCategories() {
        val activity = detail("v1")
        assertEquals("Video v1", activity.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Video v1", activity.toolbar.title.toString())
        assertEquals("About v1", activity.findViewById<TextView>(R.id.textDesc).text.toString())
        assertEquals(DateFormat.getDateInstance().format(activity.item.created!!), activity.findViewById<TextView>(R.id.textDate).text.toString())
        // The video was seeded 3 days ago, so its age must fall in [3, 4) days; the window leaves
        // room for the time between seeding and checking.
        assertTrue(Date().time - activity.item.created!!.time in Duration.ofDays(3).toMillis() until Duration.ofDays(4).toMillis())

        val categories = activity.findViewById<RecyclerView>(R.id.rv_cat_video_detail)
        assertEquals(listOf("Funny", "Music"), categories.names())
        // Row 1 is "Music", the second entry of the list above.
        categories.tap(1)
        val category = activity.nextStarted()
        assertEquals(CategoryItemActivity::class.java.name, category.component!!.className)
        assertEquals("Music", category.getStringExtra("Category_name"))

        activity.findViewById<TextView>(R.id.btn_cat_video_detail).performClick()
        assertEquals(CategoryActivity::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun bookmarkTogglesTheFavourite() {
        val activity = detail("v1")
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, activity.bookmarkIcon())
        activity.select(R.id.menu_bookmark)
        assertEquals(activity.getString(R.string.item_saved), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_bookmark_white_24dp, activity.bookmarkIcon())

        // A newer favourite lists before this one.
        Thread.sleep(5)
        // Adds v2 to the favourites outside the screen, so the next toggle removes v1 while
        // another favourite exists.
        DataViewModel().addToFavorites("v2")
        idle()
        activity.select(R.id.menu_bookmark)
        assertEquals(activity.getString(R.string.item_removed), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, activity.bookmarkIcon())
        // Fresh activities read the stored favourites again, so these icons check the stored state
        // and not only the first screen's menu.
        assertEquals(R.drawable.ic_bookmark_white_24dp, detail("v2").bookmarkIcon())
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, detail("v1").bookmarkIcon())
    }

    @Test
    fun shareSendsNameAndStoreLink() {
        // With only create() run, there is no options menu yet, so the share item is built
        // directly; at this stage sharing must start nothing.
        val loading = Robolectric.buildActivity(VideoDetailActivity::class.java, Intent().putExtra("Story_id", "v1")).create().get()
        loading.onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        assertNull(shadowOf(loading).nextStartedActivity)

        val activity = detail("v1")
        activity.select(R.id.menu_share)
        val intent = activity.nextStarted()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // The share text is the video name, a blank line, then the store link with the app's
        // package id.
        assertEquals("Video v1\n\nhttps://play.google.com/store/apps/details?id=com.draratia.apyarvideo", intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** One second of silence as an 8 kHz, 16-bit mono WAV file. */
    private fun wav(): Uri {
        // 8000 samples a second × 2 bytes × 1 channel × 1 second = 16000 bytes of samples.
        val data = 16000
        // The RIFF size is 36 + 16000 = 16036, the file length minus 8; fmt gives PCM (1), 1
        // channel, 8000 Hz, 16000 bytes a second, 2-byte blocks and 16 bits.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        val file = File.createTempFile("video", ".wav")
        // The header is followed by 16000 zero bytes, which give the silence.
        file.writeBytes(header.array() + ByteArray(data))
        file.deleteOnExit()
        return Uri.fromFile(file)
    }

    @Test
    fun playOpensThePlayerWhichClosesAtTheEndOnPauseAndOnBack() {
        val uri = wav()
        Store.video("w", "Music", daysAgo = 0, video = uri.toString())
        // Takes a snapshot of the threads that exist before the detail screen starts, so the new
        // playback thread can be told apart.
        val threads = Thread.getAllStackTraces().keys
        val controller = Robolectric.buildActivity(VideoDetailActivity::class.java, Intent().putExtra("Story_id", "w")).setup()
        idle()
        // single() fails unless exactly one new ExoPlayer playback thread appeared.
        val playback = Thread.getAllStackTraces().keys.single { it !in threads && it.name == "ExoPlayer:Playback" }
        val detail = controller.get()
        detail.findViewById<ImageButton>(R.id.btn_play).performClick()
        val intent = detail.nextStarted()
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(uri.toString(), intent.getStringExtra("video_url"))

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val view = player.findViewById<SimpleExoPlayerView>(R.id.player)
        assertEquals(uri, view.player!!.currentMediaItem!!.playbackProperties!!.uri)
        // Up to 500 rounds of a 10 ms real sleep plus 20 ms of main-looper time, so the playback
        // thread gets real time to play the 1-second file and report its end.
        for (step in 0 until 500) {
            if (player.isFinishing) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(player.isFinishing)

        val paused = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        paused.pause()
        assertTrue(paused.get().isFinishing)

        val backed = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        backed.onBackPressed()
        assertTrue(backed.isFinishing)

        // Without a "video_url" extra, setting up and pausing must still finish the screen.
        val noUrl = Robolectric.buildActivity(VideoPlayerActivity::class.java).setup()
        noUrl.pause()
        assertTrue(noUrl.get().isFinishing)
        // Asserts nothing; this checks only that back with no URL does not throw.
        Robolectric.buildActivity(VideoPlayerActivity::class.java).setup().get().onBackPressed()

        // Closing the detail screen releases its own player.
        controller.pause().stop().destroy()
        // Waits up to 5 s; a thread that is still alive means the detail screen's player was not
        // released.
        playback.join(5000)
        assertFalse(playback.isAlive)
    }
}
