/*
 * Pairs a layer type with its mask image string, both read from JSON by Gson.
 */
package com.selmeria.libs.collage.api.model.collage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LayerObject(
    @SerializedName("type")
    var type: String,
    @SerializedName("imageMask")
    var imageMask: String
) : Serializable
