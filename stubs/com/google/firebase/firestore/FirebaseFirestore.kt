// Stand-in for Firebase Firestore (firebase-firestore is served by no registry here): a small
// in-process document store with the calls the app makes. Documents are kept by path, such as
// "videos/ID" or "users/UID/favorites/ID"; every call answers with a completed Task of
// play-services-tasks, whose listeners run on the main looper.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date

class FirebaseFirestore internal constructor() {
    internal val documents = HashMap<String, Map<String, Any>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)
}

/**
 * The documents directly in one collection, sorted on one date field when orderBy asked for it.
 * As in Firestore, orderBy leaves out documents that lack the field.
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val orderField: String? = null,
    private val direction: Direction = Direction.ASCENDING
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction) = Query(firestore, path, field, direction)

    fun get(): Task<QuerySnapshot> {
        val prefix = "$path/"
        var documents = firestore.documents
            .filterKeys { it.startsWith(prefix) && '/' !in it.substring(prefix.length) }
            .map { (documentPath, fields) -> DocumentSnapshot(documentPath.substringAfterLast('/'), fields) }
        if (orderField != null) {
            documents = documents.filter { it.getDate(orderField) != null }.sortedBy { it.getDate(orderField) }
            if (direction == Direction.DESCENDING) documents = documents.reversed()
        }
        return Tasks.forResult(QuerySnapshot(documents))
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(path.substringAfterLast('/'), firestore.documents[path]))

    /** Replaces the whole document. */
    fun set(data: Map<String, Any>): Task<Void> {
        firestore.documents[path] = HashMap(data)
        return Tasks.forResult(null)
    }

    /** Succeeds also when the document is absent. */
    fun delete(): Task<Void> {
        firestore.documents.remove(path)
        return Tasks.forResult(null)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean
        get() = documents.isEmpty()
}

/** data is null when the document does not exist. */
class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>?) {

    fun getDate(field: String): Date? = when (val value = data?.get(field)) {
        is Timestamp -> value.toDate()
        is Date -> value
        else -> null
    }
}
