package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponseData(
    @SerializedName("id") val id: Long = 0,
    // 'nombre' se usa como respaldo cuando 'nombre_completo' viene vacío
    @SerializedName("nombre_completo") val nombreCompleto: String? = null,
    @SerializedName("nombre") val nombreLegacy: String? = null,
    @SerializedName("correo") val correo: String = "",
    @SerializedName("id_empresa") val idEmpresa: Long = 0,
    @SerializedName("tipo") val tipo: String? = null,
    @SerializedName("empresa") val empresa: String? = null,
    @SerializedName("id_rol") val idRol: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("estado") val estado: String = "Y"
) {
    // Propiedad computada que centraliza la lógica de nombre
    val nombre: String get() = when {
        // A blank nombreCompleto counts as missing and falls through to nombreLegacy, then to
        // correo, which may itself be "".
        !nombreCompleto.isNullOrBlank() -> nombreCompleto
        !nombreLegacy.isNullOrBlank()   -> nombreLegacy
        else                            -> correo
    }

    // Propiedad computada que centraliza la lógica de rol
    val rol: String get() = when {
        !tipo.isNullOrBlank()  -> tipo
        // Without tipo, the numeric idRol becomes the role text, e.g. 3 gives "3". The role is
        // "VENDEDOR" only when both are missing.
        idRol != null          -> idRol.toString()
        else                   -> "VENDEDOR"
    }
}
