/*
 * Holds one employee record as Gson decodes it from JSON, with each property bound to its JSON key
 * through @SerializedName. Every field except id is nullable with a null default, so a missing key
 * gives null. The branch object under the key sucursalIdSucursal decodes into
 * EmpleadoSucursalInfo. displayNombre builds a printable name from the name fields.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class Empleado(
    @SerializedName("id")
    val id: Long,

    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,

    @SerializedName("id_sucursal")
    val idSucursal: Long? = null,

    @SerializedName("id_tipo_identificacion")
    val idTipoIdentificacion: Int? = null,

    @SerializedName("num_identificacion")
    val numIdentificacion: String? = null,

    @SerializedName("nombre_completo")
    val nombreCompleto: String? = null,

    @SerializedName("primer_nombre")
    val primerNombre: String? = null,

    @SerializedName("otros_nombres")
    val otrosNombres: String? = null,

    @SerializedName("primer_apellido")
    val primerApellido: String? = null,

    @SerializedName("segundo_apellido")
    val segundoApellido: String? = null,

    @SerializedName("genero")
    val genero: String? = null,

    @SerializedName("estado_civil")
    val estadoCivil: String? = null,

    @SerializedName("correo")
    val correo: String? = null,

    @SerializedName("celular")
    val celular: String? = null,

    @SerializedName("direccion")
    val direccion: String? = null,

    @SerializedName("id_municipio")
    val idMunicipio: Int? = null,

    @SerializedName("id_departamento")
    val idDepartamento: Int? = null,

    @SerializedName("id_usuario")
    val idUsuario: Int? = null,

    @SerializedName("eliminado")
    val eliminado: String? = null,

    @SerializedName("sucursalIdSucursal")
    val sucursal: EmpleadoSucursalInfo? = null,

    @SerializedName("user_id_creacion")
    val userIdCreacion: Int? = null,

    @SerializedName("activo")
    val activo: Int? = null,

    @SerializedName("indicador")
    val indicador: String? = null
) {
    // Uses nombreCompleto when it is non-blank. Otherwise it joins primerNombre and primerApellido
    // with a space, treats null as empty and trims the result. For example, primerNombre "Ana"
    // with no surname gives "Ana ", which trims to "Ana". With both null the result is " ", which
    // trims to empty and falls back to "Empleado sin nombre".
    val displayNombre: String
        get() = if (!nombreCompleto.isNullOrBlank()) {
            nombreCompleto
        } else {
            "${primerNombre ?: ""} ${primerApellido ?: ""}".trim().ifEmpty { "Empleado sin nombre" }
        }
}
