// Stand-in for firebase-auth-ktx (served by no registry here): Firebase.auth is the app's one
// sign-in stand-in.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

private val signIn = FirebaseAuth()

val Firebase.auth: FirebaseAuth
    get() = signIn
