/*
 * Declares the operations a view model offers; every one returns LiveData, so callers observe
 * videos, categories and favourite flags instead of receiving values directly.
 */
package com.draratia.apyarvideo.viewModel

import androidx.lifecycle.LiveData
import com.draratia.apyarvideo.model.ItemCategory
import com.draratia.apyarvideo.model.ItemVideo

interface ViewModelContract {

    fun getVideosByCategoryName(categoryDocumentName : String) : LiveData<List<ItemVideo>>

    fun getAllCategories() : LiveData<List<ItemCategory>>

    /**
     * The LiveData can hold null, so observers must handle a storyId that matches no video.
     */
    fun getVideoById(storyId : String) : LiveData<ItemVideo?>

    fun getAllVideos() : LiveData<List<ItemVideo>>

    fun addToFavorites(item : String): LiveData<Boolean>

    fun isFavourite(item: String): LiveData<Boolean>

    fun removeFromFavorites(item: String): LiveData<Boolean>

    fun getAllFavorites() : LiveData<List<ItemVideo>>

}
