/*
 * Top-level JSON response holding linkStart, rootFolder and the ListData groups; unlike the nested
 * models, it is not Serializable.
 */
package com.selmeria.libs.collage.api.model.collage

import com.google.gson.annotations.SerializedName

data class PhotoCollageResponse(
    @SerializedName("linkStart")
    var linkStart: String? = null,
    @SerializedName("rootFolder")
    var rootFolder: String? = null,
    @SerializedName("listData")
    var listData: ArrayList<ListData>? = ArrayList()
)
