// Stand-in for firebase-firestore-ktx (served by no registry here): Firebase.firestore is the one
// in-process document store of the app.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

private val store = FirebaseFirestore()

val Firebase.firestore: FirebaseFirestore
    get() = store
