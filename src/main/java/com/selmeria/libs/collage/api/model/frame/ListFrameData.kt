package com.selmeria.libs.collage.api.model.frame

import com.google.gson.annotations.SerializedName

/**
 * One entry of listData. Every field is nullable and defaults to null, so a key missing from the
 * JSON leaves null and readers must check before use. The SerializedName annotations tie each
 * field to its JSON key.
 */
data class ListFrameData(
    @field:SerializedName("id")
    var id: Int ?= null,
    @field:SerializedName("idInapp")
    var idInapp: String ?= null,
    @field:SerializedName("folderName")
    var folderName: String ?= null,
    @field:SerializedName("type")
    var type: Int ?= null,
    @field:SerializedName("nameVi")
    var nameVi: String ?= null,
    @field:SerializedName("nameEn")
    var nameEn: String ?= null,
    @field:SerializedName("thumb")
    var thumb: String ?= null,
    @field:SerializedName("frame")
    var frame: String ?= null,
    @field:SerializedName("pre")
    var pre: String ?= null,
    @field:SerializedName("total")
    var total: Int ?= null,
    @field:SerializedName("data")
    var data: String ?= null
)
