/*
 * Models a user parsed by Gson, accepting alternate JSON keys for name, email and role. Computed
 * properties turn null or blank raw fields into display defaults, and both role checks compare the
 * uppercased displayTipo.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class Usuario(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName(value = "nombre_completo", alternate = ["nombre"])
    val nombreCompleto: String? = null,

    @SerializedName(value = "correo", alternate = ["email"])
    val correo: String? = null,

    @SerializedName(value = "tipo", alternate = ["rol"])
    val tipo: String? = "VENDEDOR",

    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,

    @SerializedName("id_sucursal")
    val idSucursal: Long? = null,

    @SerializedName("celular")
    val celular: String? = null,

    @SerializedName("telefono")
    val telefono: String? = null,

    @SerializedName("direccion")
    val direccion: String? = null,

    @SerializedName("fecha_nacimiento")
    val fechaNacimiento: String? = null,

    @SerializedName("acceso")
    val acceso: String? = "SI",

    @SerializedName("pedir_base")
    val pedirBase: String? = "NO",

    @SerializedName("imagen")
    val imagen: String? = null,

    @SerializedName("activo")
    val activo: Boolean = true,

    @SerializedName("sucursalIdSucursal")
    val sucursalInfo: SucursalSimple? = null
) {
    /**
     * Null and blank names both yield Usuario, since orEmpty turns null into an empty string
     * before ifBlank checks it.
     */
    val displayNombre: String
        get() = nombreCompleto.orEmpty().ifBlank { "Usuario" }

    val displayCorreo: String
        get() = correo.orEmpty().ifBlank { "Sin correo" }

    /**
     * A null tipo reads as VENDEDOR; for example, tipo admin becomes ADMIN, which isAdministrador
     * accepts.
     */
    val displayTipo: String
        get() = (tipo ?: "VENDEDOR").uppercase()

    val isAdministrador: Boolean
        get() = displayTipo == "ADMINISTRADOR" || displayTipo == "ADMIN"

    /**
     * Only exact matches count, so a role such as SUPERADMIN makes both isAdministrador and
     * isVendedor false.
     */
    val isVendedor: Boolean
        get() = displayTipo == "VENDEDOR" || displayTipo == "CAJERO"

    // A missing access value counts as granted
    val tieneAcceso: Boolean
        get() = (acceso ?: "SI").equals("SI", ignoreCase = true)

    /**
     * The fallback shows whenever sucursalInfo is null or its nombre resolves to null.
     */
    val displaySucursal: String
        get() = sucursalInfo?.nombre ?: "Sin sucursal asignada"
}
