package com.selmeria.libs.collage.api.model.frame

import com.google.gson.annotations.SerializedName

/**
 * Field names come from the JSON keys in each SerializedName annotation. Every field has a
 * default, so an absent key leaves null, or an empty listData list.
 */
data class FramePhotoResponse(
  @field:SerializedName("linkStart")
    var linkStart: String ?= null,
  @field:SerializedName("rootFolder")
    var rootFolder: String ?= null,
  @field:SerializedName("listData")
    var listData: ArrayList<ListFrameData> ? = ArrayList()
)
