/*
 * Reads and writes video, category and favorite records in Firestore and hands each result to the
 * screens as LiveData. Each method makes a new MutableLiveData, starts a query, returns at once,
 * and sets the value later inside a success listener; a failed read leaves it without a value.
 * Favorites live under users/{userId}/favorites, and userId sits in the shared SingleBase object.
 * addToFavorites replaces that id after an anonymous sign-in, so later favorite reads, removals
 * and checks use the last id set there.
 */
package com.draratia.apyarvideo.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.draratia.apyarvideo.model.ItemCategory
import com.draratia.apyarvideo.model.ItemVideo
import java.util.Date
import kotlinx.coroutines.launch

class DataViewModel : ViewModel(), ViewModelContract {

    /**
     * Shared by every instance of this ViewModel, so the database handle and the user id are
     * process-wide.
     */
    object SingleBase {
        const val category_name_intent = "Category_name"
        const val story_id_intent = "Story_id"
        val db = Firebase.firestore

        /**
         * Read once, when the object is first used; it stays null if no user is signed in until
         * addToFavorites assigns it.
         */
        var userId: String? = Firebase.auth.currentUser?.uid
    }

    /**
     * The lists the screens observe: each is made by its getter on the first read, and every later
     * read gives the same LiveData, so a new observer gets the latest list.
     */
    @get:JvmName("allVideosOnce")
    val allVideos: LiveData<List<ItemVideo>> by lazy { getAllVideos() }

    /**
     * JvmName renames the generated getters, because getAllVideos(), getAllCategories() and
     * getAllFavorites() already exist as methods with the same JVM signature.
     */
    @get:JvmName("allCategoriesOnce")
    val allCategories: LiveData<List<ItemCategory>> by lazy { getAllCategories() }

    @get:JvmName("allFavoritesOnce")
    val allFavorites: LiveData<List<ItemVideo>> by lazy { getAllFavorites() }

    override fun getAllVideos(): LiveData<List<ItemVideo>> {
        val liveData = MutableLiveData<List<ItemVideo>>()
        // The coroutine only starts the query; the result arrives through the Task listener, not
        // through the coroutine.
        viewModelScope.launch {
            val data = SingleBase.db.collection("videos")
                .orderBy("created", Query.Direction.DESCENDING)
            data.get().addOnSuccessListener { querySnapshot ->
                val videos = mutableListOf<ItemVideo>()
                for (document in querySnapshot.documents) {

                    val date: Date? = document.getDate("created")
                    // A document missing name, description, image or category_name, or holding a
                    // non-string there, makes the cast throw inside the listener, so no list is
                    // posted.
                    val name = document.data?.get("name") as String
                    val description = document.data?.get("description") as String
                    val image=document.data?.get("image") as String
                    val video=document.data?.get("video") as Any
                    val category_name=document.data?.get("category_name") as String
                    // The document id becomes the story id that getVideoById, addToFavorites and
                    // isFavourite take as their key.
                    val story_id=document.id
                    videos.add(ItemVideo(date,name,description,image,video,category_name,story_id))
                }
                // The whole list is posted once, in the query's newest-first order.
                liveData.value = videos
            }
        }
        return liveData
    }

    override fun getAllCategories(): LiveData<List<ItemCategory>> {
        val liveData = MutableLiveData<List<ItemCategory>>()
        val data =
            SingleBase.db.collection("category").orderBy("created", Query.Direction.DESCENDING)
        data.get().addOnSuccessListener { querySnapshot ->
            val categories = mutableListOf<ItemCategory>()
            for (document in querySnapshot.documents) {
                val name = document.data?.get("name") as String
                val description = document.data?.get("description") as String
                val image = document.data?.get("image") as String
                val category=document.id
                categories.add(ItemCategory(name,description,image,category))
            }
            liveData.value = categories
        }
        return liveData
    }

    override fun getAllFavorites(): LiveData<List<ItemVideo>>   {
        val liveData = MutableLiveData<List<ItemVideo>>()
        // The path is built from SingleBase.userId at call time, so it follows whichever id is
        // current.
        val data = SingleBase.db
            .collection("users")
            .document("${SingleBase.userId}")
            .collection("favorites")
            .orderBy("created", Query.Direction.DESCENDING)
        data.get().addOnSuccessListener { querySnapshot ->
            val videos = mutableListOf<ItemVideo>()
            // With no favorites the empty list is posted, so the screen can say so.
            if (querySnapshot.isEmpty) liveData.value = videos
            for (document in querySnapshot.documents) {
                // Each favorite only stores the story id, so the video itself is fetched separately
                SingleBase.db
                    .collection("videos")
                    .document(document.data?.get("story_id") as String)
                    .get()
                    .addOnSuccessListener {
                        // Each video fetch finishes on its own, so the list grows in completion
                        // order rather than by created. With 3 favorites, observers see sizes 1,
                        // 2, then 3, each time through the same list object.
                        val date: Date? = it.getDate("created")
                        videos.add(
                            ItemVideo(
                                date,
                                "${it.data?.get("name")}",
                                "${it.data?.get("description")}",
                                "${it.data?.get("image")}",
                                it.data?.get("video") ?: Any(),
                                documentId = it.id
                            )
                        )
                        Log.i("TAG", "getAllFavorites: ${videos.size}")
                        liveData.value = videos
                    }
            }
        }
        return liveData
    }

    override fun getVideoById(storyId: String): LiveData<ItemVideo?> {
        val liveData=MutableLiveData<ItemVideo?>()
        val data=SingleBase.db
            .collection("videos")
            .document(storyId)
        data.get().addOnSuccessListener {
            val created: Date? = it.getDate("created")
            // Builds a new Date from the same milliseconds, so the item holds its own Date
            // instance.
            val date: Date? = created?.time?.let { time -> Date(time) }
            val name = it.data?.get("name") as String
            val description = it.data?.get("description") as String
            val image=it.data?.get("image") as String
            val video=it.data?.get("video") as Any
            val category_name=it.data?.get("category_name") as String
            val story_id=it.id
            val itemVideo=ItemVideo(date,name,description,image,video,category_name,story_id)
            liveData.value=itemVideo
        }
        return liveData
    }

    override fun getVideosByCategoryName(categoryDocumentName: String): LiveData<List<ItemVideo>> {
        val liveData= MutableLiveData<List<ItemVideo>>()
        val data= SingleBase.db.collection("videos")
            .orderBy("created",Query.Direction.DESCENDING)
        // Every video is fetched and then filtered here by category_name, rather than filtered in
        // the query.
        data.get().addOnSuccessListener {
            val videos = mutableListOf<ItemVideo>()
            for (document in it.documents){
                val cate_name=document.data?.get("category_name")
                // cate_name is Any?, so a missing or non-string field never equals the name and is
                // skipped before any cast can throw.
                if (cate_name == categoryDocumentName){
                    val date: Date? = document.getDate("created")
                    val name = document.data?.get("name") as String
                    val description = document.data?.get("description") as String
                    val image=document.data?.get("image") as String
                    val video=document.data?.get("video") as Any
                    val category_name=document.data?.get("category_name") as String
                    val story_id=document.id
                    videos.add(ItemVideo(date,name,description,image,video,category_name,story_id))
                }
            }
            liveData.value=videos
        }
        return liveData
    }

    override fun addToFavorites(item: String): LiveData<Boolean> {
        val liveData= MutableLiveData<Boolean>()
        val data= hashMapOf(
            "story_id" to item,
            "created" to Timestamp(Date())
        )
        // Signs in anonymously before every write; if sign-in fails, the LiveData never gets a
        // value.
        Firebase.auth.signInAnonymously()
            .addOnSuccessListener {
                // Later favorite reads, removals and checks use this new id.
                SingleBase.userId=Firebase.auth.uid
                val favorite_db= Firebase.firestore
                    .collection("users")
                    .document("${SingleBase.userId}")
                    .collection("favorites")
                    .document(item)
                // The stored created timestamp is the field that getAllFavorites and isFavourite
                // order by.
                favorite_db.set(data)
                    .addOnSuccessListener {
                        liveData.value=true
                    }
                    .addOnFailureListener {
                        liveData.value=false
                    }
            }
        return liveData
    }

    override fun removeFromFavorites(item: String): LiveData<Boolean> {
        val liveData= MutableLiveData<Boolean>()
        val fav_doc=SingleBase.db.collection("users")
            .document("${SingleBase.userId}")
            .collection("favorites")
            .document(item)
        // Firestore reports success even when the document does not exist, so true also covers a
        // story that was never a favorite.
        fav_doc.delete()
            .addOnSuccessListener {
                liveData.value=true
            }
            .addOnFailureListener {
                liveData.value=false
            }
        return liveData
    }

    override fun isFavourite(item: String): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // Reads every favorite of the user and checks the ids on the client. This works because
        // addToFavorites uses the story id as the document id; a failed read leaves the result
        // unset.
        SingleBase.db.collection("users")
            .document("${SingleBase.userId}")
            .collection("favorites")
            .orderBy("created",Query.Direction.DESCENDING)
            .get()
            .addOnSuccessListener {
                if (it.isEmpty) {
                    liveData.value=false
                    return@addOnSuccessListener
                }
                // True when a favorite's id equals item, and false when none does.
                liveData.value = it.documents.any { favorite -> item == favorite.id }
            }
        return liveData
    }

}
