package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** The body of the POS catalogue read (inventario/get-inventario-pos). */
data class InventarioPosRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_sucursal") val sucursalId: Long,
    @SerializedName("page") val page: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("search") val search: String? = null
)
