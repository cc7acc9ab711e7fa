package com.selmeria.libs.collage.api.model.frame

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Field names come from the JSON keys in each JsonName annotation. Every field has a default, so
 * an absent key leaves null, or an empty listData list.
 */
data class FramePhotoResponse(
  @field:JsonName("linkStart")
    var linkStart: String ?= null,
  @field:JsonName("rootFolder")
    var rootFolder: String ?= null,
  @field:JsonName("listData")
    var listData: ArrayList<ListFrameData> ? = ArrayList()
)
