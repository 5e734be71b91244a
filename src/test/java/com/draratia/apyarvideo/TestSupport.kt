package com.draratia.apyarvideo

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.ui.activities.HomeActivity
import com.draratia.apyarvideo.viewModel.DataViewModel
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/** Seeds and empties the app's document store through its own calls. */
object Store {
    private const val DAY = 24 * 60 * 60 * 1000L
    private val now = System.currentTimeMillis()
    private val db = Firebase.firestore

    private fun favorites() = db.collection("users").document("${DataViewModel.SingleBase.userId}").collection("favorites")

    fun clear() {
        for (collection in listOf(db.collection("videos"), db.collection("category"), favorites())) {
            collection.get().result.documents.forEach { collection.document(it.id).delete() }
        }
    }

    fun video(id: String, category: String, daysAgo: Int, video: String = "file:///videos/$id.mp4") {
        db.collection("videos").document(id).set(mapOf(
            "name" to "Video $id", "description" to "About $id", "image" to "file:///thumbs/$id.png",
            "video" to video, "category_name" to category, "created" to Timestamp(Date(now - daysAgo * DAY))
        ))
    }

    fun category(name: String, daysAgo: Int) {
        db.collection("category").document(name).set(mapOf(
            "name" to name, "description" to "About $name", "image" to "file:///thumbs/$name.png",
            "created" to Timestamp(Date(now - daysAgo * DAY))
        ))
    }
}

/** Runs what is due on the main looper, frames included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Starts an activity as the app would and lets its first results arrive. */
fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    idle()
    return activity
}

/** Takes the device off every network. */
fun goOffline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(null)
}

/** Picks a drawer item of the home screen. */
fun HomeActivity.select(item: Int) {
    onNavigationItemSelected(findViewById<NavigationView>(R.id.navigation_view).menu.findItem(item))
    idle()
}

/** The next activity the given one started. */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

/** Lays the view out at a given size, so that lists and pagers make their rows. */
fun View.layOut(height: Int = 5000) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
}

/** Every view under this one, itself included. */
fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

/** The texts shown under this view. */
fun View.texts(): List<String> = all().filterIsInstance<TextView>().map { it.text.toString() }

/** The names shown in a list, after a layout pass. */
fun RecyclerView.names(): List<String> {
    layOut()
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
}

/** Taps the row at position. */
fun RecyclerView.tap(position: Int) {
    names()
    findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.rootLayout).performClick()
}
