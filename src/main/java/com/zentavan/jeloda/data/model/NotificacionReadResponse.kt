/*
 * Carries a success flag plus optional mensaje and marcadas fields, which stay null when the JSON
 * omits them.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class NotificacionReadResponse(
    @SerializedName("success")   val success: Boolean,
    @SerializedName("mensaje")   val mensaje: String? = null,
    @SerializedName("marcadas")  val marcadas: Int? = null
)
