/*
 * Groups DataCollage entries under one folder; every field is nullable, so JSON missing any key
 * still parses.
 */
package com.selmeria.libs.collage.api.model.collage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ListData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("folderName")
    var folderName:String? = null,
    @SerializedName("nameVi")
    var nameVi:String? = null,
    @SerializedName("nameEn")
    var nameEn:String? = null,
    @SerializedName("total")
    var total:Int? = null,
    @SerializedName("data")
    var data:ArrayList<DataCollage>? = ArrayList()
) : Serializable
