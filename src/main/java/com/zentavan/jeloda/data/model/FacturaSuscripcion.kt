/*
 * Subscription invoice row; every property has a default, so FacturaSuscripcion() built in Kotlin
 * has id 0, empty strings, total 0.0 and estado PAGADA.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class FacturaSuscripcion(
    @SerializedName("id")      val id: Long = 0,
    @SerializedName("numero")  val numero: String = "",
    @SerializedName("total")   val total: Double = 0.0,
    @SerializedName("fecha")   val fecha: String = "",
    @SerializedName("estado")  val estado: String = "PAGADA"
)
