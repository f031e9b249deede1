/*
 * Holds one user record parsed by Gson; every field has a default, and idSucursal stays null when
 * absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MenuUserData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("tipo") val tipo: String? = null,
    @SerializedName("nombre") val nombre: String? = null,
    @SerializedName("es_empresa") val esEmpresa: Boolean = false,
    @SerializedName("id_sucursal") val idSucursal: Long? = null
)
