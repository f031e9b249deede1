/*
 * Body with required nombre and email plus optional celular, telefono and fecha_nacimiento
 * strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the keys nombre_completo and correo; the alternate names nombre and email are only
 * accepted when reading JSON.
 */
data class ActualizarPerfilRequest(
    @SerializedName(value = "nombre_completo", alternate = ["nombre"]) val nombre: String,
    @SerializedName(value = "correo", alternate = ["email"]) val email: String,
    @SerializedName("celular") val celular: String? = null,
    @SerializedName("telefono") val telefono: String? = null,
    @SerializedName("fecha_nacimiento") val fechaNacimiento: String? = null
)
