package com.draratia.apyarvideo.model

import java.util.Date

/**
 * Video Model.
 * Holds data for each video Item
 */
data class ItemVideo(
    var created: Date?,
    var name: String = "",
    var description: String = "",
    var thumbnail: String = "",
    var video_url: Any,
    var categoryName: String = "",
    var documentId: String = ""
)
