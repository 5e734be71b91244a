// Stand-in for Firebase's ktx entry point (served by no registry here); Firebase.firestore and
// Firebase.auth hang off it.
package com.google.firebase.ktx

object Firebase
