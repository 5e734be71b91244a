// Plain stand-in for Firebase Auth's anonymous sign-in (firebase-auth is served by no registry
// here, and sign-in services are not rebuilt): a user with a random uid, kept while the process
// lives.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String)

class FirebaseAuth internal constructor() {
    var currentUser: FirebaseUser? = null
        private set

    val uid: String?
        get() = currentUser?.uid

    /** Signs a new anonymous user in, or keeps the one already signed in. */
    fun signInAnonymously(): Task<FirebaseUser> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString())
        currentUser = user
        return Tasks.forResult(user)
    }
}
