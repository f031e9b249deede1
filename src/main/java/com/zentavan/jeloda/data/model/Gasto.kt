/*
 * Defines the shape of one gasto record read from JSON with Gson, where each SerializedName ties a
 * snake_case or nested key to a camelCase property.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is required, and every other property is nullable with a null default. Each foreign id,
 * such as id_sucursal, has a matching optional nested object read from its own key, such as
 * sucursalIdSucursal. So a payload can carry the id without the object, and callers must
 * null-check the object on its own.
 */
data class Gasto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,
    @SerializedName("id_sucursal")
    val idSucursal: Long? = null,
    @SerializedName("id_centro_costo")
    val idCentroCosto: Long? = null,
    @SerializedName("id_monedero")
    val idMonedero: Long? = null,
    @SerializedName("monto")
    val monto: Double? = null,
    @SerializedName("descripcion")
    val descripcion: String? = null,
    @SerializedName("documento_fecha")
    val documentoFecha: String? = null,
    @SerializedName("documento_numero")
    val documentoNumero: String? = null,
    @SerializedName("id_usuario")
    val idUsuario: Long? = null,
    @SerializedName("estado")
    val estado: String? = null,
    @SerializedName("eliminado")
    val eliminado: String? = null,
    @SerializedName("tipo_creacion")
    val tipoCreacion: String? = null,
    @SerializedName("fecha_creacion")
    val fechaCreacion: String? = null,
    @SerializedName("sucursalIdSucursal")
    val sucursal: Sucursal? = null,
    @SerializedName("usuarioIdUsuario")
    val usuario: Empleado? = null,
    @SerializedName("gastoCentroCostoIdCentroCosto")
    val centroCosto: GastoCentroCosto? = null,
    @SerializedName("monederoIdMonedero")
    val monedero: Monedero? = null
)
