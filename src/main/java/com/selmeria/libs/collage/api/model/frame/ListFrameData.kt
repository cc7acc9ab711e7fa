package com.selmeria.libs.collage.api.model.frame

import com.google.gson.annotations.SerializedName as JsonName

/**
 * One entry of listData. Every field is nullable and defaults to null, so a key missing from the
 * JSON leaves null and readers must check before use. The JsonName annotations tie each field to
 * its JSON key.
 */
data class ListFrameData(
    @field:JsonName("id")
    var id: Int ?= null,
    @field:JsonName("idInapp")
    var idInapp: String ?= null,
    @field:JsonName("folderName")
    var folderName: String ?= null,
    @field:JsonName("type")
    var type: Int ?= null,
    @field:JsonName("nameVi")
    var nameVi: String ?= null,
    @field:JsonName("nameEn")
    var nameEn: String ?= null,
    @field:JsonName("thumb")
    var thumb: String ?= null,
    @field:JsonName("frame")
    var frame: String ?= null,
    @field:JsonName("pre")
    var pre: String ?= null,
    @field:JsonName("total")
    var total: Int ?= null,
    @field:JsonName("data")
    var data: String ?= null
)
