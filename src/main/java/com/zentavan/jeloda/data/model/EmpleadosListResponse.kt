/*
 * Envelope for an employee list reply, holding a success flag, the decoded Empleado entries and an
 * optional message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EmpleadosListResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: List<Empleado>,

    @SerializedName("mensaje")
    val mensaje: String? = null
)
