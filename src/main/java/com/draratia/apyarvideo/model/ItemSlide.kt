package com.draratia.apyarvideo.model

/**
 * ItemSlide Model.
 * Holds data for each Banner Item
 */
data class ItemSlide(
    var image: Int,
    var title: String
)
