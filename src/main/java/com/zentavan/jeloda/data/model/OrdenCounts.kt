/*
 * Gson-readable, serializable tally of an order's service and product entries, both zero unless
 * supplied.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrdenCounts(
    @SerializedName("ordenServicioServicios")
    val servicios: Int = 0,

    @SerializedName("ordenServicioProductos")
    val productos: Int = 0
) : Serializable
