/*
 * Holds a start and an end point, each an integer x and y.
 */
package com.selmeria.libs.collage.api.model.collage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MaskPoint(
    @SerializedName("startPoint")
    var startPoint: StartPoint,
    @SerializedName("endPoint")
    var endPoint: EndPoint
) : Serializable {
    data class StartPoint(
        @SerializedName("x")
        var x: Int,
        @SerializedName("y")
        var y: Int
    )  : Serializable

    /**
     * Has the same fields as StartPoint but is a distinct type, so the two cannot be swapped by
     * mistake.
     */
    data class EndPoint(
        @SerializedName("x")
        var x: Int,
        @SerializedName("y")
        var y: Int
    )  : Serializable
}
