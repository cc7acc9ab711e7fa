/*
 * Describes one collage template as Gson reads it from JSON, with each key named by
 * SerializedName.
 */
package com.selmeria.libs.collage.api.model.collage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DataCollage(
    @SerializedName("id")
    var id: Int,
    @SerializedName("category")
    var category:String,
    @SerializedName("previewImage")
    var previewImage:String,
    @SerializedName("thumbnailImage")
    var thumbnailImage:String,
    @SerializedName("folderName")
    var folderName:String,
    @SerializedName("listLayer")
    var listLayer : ArrayList<LayerObject>? = ArrayList()
) : Serializable
