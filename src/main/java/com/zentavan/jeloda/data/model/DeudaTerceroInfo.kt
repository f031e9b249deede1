/*
 * Gson-mapped third party on a debt, with two computed properties that turn its nullable name and
 * ID fields into display strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class DeudaTerceroInfo(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("primer_nombre") val primerNombre: String? = null,
    @SerializedName("segundo_nombre") val segundoNombre: String? = null,
    @SerializedName("primer_apellido") val primerApellido: String? = null,
    @SerializedName("segundo_apellido") val segundoApellido: String? = null,
    @SerializedName("razon_social") val razonSocial: String? = null,
    @SerializedName("num_identificacion") val numIdentificacion: String? = null,
    @SerializedName("nit") val nit: String? = null,
    @SerializedName("identificacion") val identificacion: String? = null,
    @SerializedName("telefono") val telefono: String? = null,
    @SerializedName("email") val email: String? = null
) {
    /**
     * A non-blank company name wins, trimmed; otherwise the non-null name parts are joined with
     * spaces, falling back to "Cliente General" when the result is blank.
     */
    val displayNombre: String get() = when {
        !razonSocial.isNullOrBlank() -> razonSocial.trim()
        else -> listOfNotNull(primerNombre, segundoNombre, primerApellido, segundoApellido)
            .joinToString(" ").trim().ifBlank { "Cliente General" }
    }
    /**
     * Returns the first non-blank of numIdentificacion, nit and identificacion, else "S/N"; unlike
     * displayNombre, the chosen value is not trimmed.
     */
    val displayNit: String get() = numIdentificacion?.takeIf { it.isNotBlank() }
        ?: nit?.takeIf { it.isNotBlank() } ?: identificacion?.takeIf { it.isNotBlank() } ?: "S/N"
}
