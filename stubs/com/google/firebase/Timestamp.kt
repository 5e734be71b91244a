// Stand-in for Firebase's Timestamp (firebase-firestore is served by no registry here): a point in
// time, kept to the millisecond.
package com.google.firebase

import java.util.Date

class Timestamp(date: Date) {
    private val millis = date.time

    fun toDate(): Date = Date(millis)
}
