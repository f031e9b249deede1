/*
 * Maps one cost-centre entry from JSON, keyed by id and scoped by optional company, branch and
 * user ids.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id and centroCosto are non-null; the other fields may be left out.
 */
data class GastoCentroCosto(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("centro_costo") val centroCosto: String,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("eliminado") val eliminado: String? = null
)
