/*
 * Holds one record tied to an empresa, mapped by Gson from snake_case JSON; id, idEmpresa and tipo
 * have no defaults.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * esPrincipal and estado are strings defaulting to "NO" and "ACTIVO", not booleans, so checks
 * compare those exact values; dates stay unparsed strings.
 */
data class MetodoPagoEmpresa(
    @SerializedName("id")               val id: Long,
    @SerializedName("id_empresa")       val idEmpresa: Long,
    @SerializedName("tipo")             val tipo: String,
    @SerializedName("token")            val token: String? = null,
    @SerializedName("marca")            val marca: String? = null,
    @SerializedName("ultimos_4")        val ultimos4: String? = null,
    @SerializedName("titular")          val titular: String? = null,
    @SerializedName("es_principal")     val esPrincipal: String = "NO",
    @SerializedName("estado")           val estado: String = "ACTIVO",
    @SerializedName("fecha_vencimiento") val fechaVencimiento: String? = null,
    @SerializedName("fecha_creacion")   val fechaCreacion: String? = null
)
