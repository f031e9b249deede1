/*
 * Request body to start a Wompi payment for a company's plan; every field is required.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class WompiInitRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_plan")    val idPlan: Long,
    @SerializedName("email")      val email: String,
    @SerializedName("monto")      val monto: Double
)
