package com.draratia.apyarvideo.model

/**
 * CategoryData Model.
 * Holds data for each Category Item
 */
data class ItemCategory(
    var name: String = "",
    var description: String = "",
    var image: String = "",
    var documentId: String = ""
)
