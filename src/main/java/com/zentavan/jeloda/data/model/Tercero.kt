package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── Model ─────────────────────────────────────────────────────
data class Tercero(
    @SerializedName("id")                 val id: Long,
    @SerializedName("id_empresa")         val idEmpresa: Long? = null,
    @SerializedName("id_tipo_organizacion") val idTipoOrganizacion: Long? = null,
    @SerializedName("id_municipio")       val idMunicipio: Long? = null,
    @SerializedName("id_tipo_identificacion") val idTipoIdentificacion: Long? = null,
    @SerializedName("tipo")               val tipo: String? = "CLIENTE",
    @SerializedName("empleado")           val empleado: String? = "NO",
    @SerializedName("primer_nombre")      val primerNombre: String? = null,
    @SerializedName("primer_apellido")    val primerApellido: String? = null,
    @SerializedName("num_identificacion") val numIdentificacion: String? = null,
    @SerializedName("dv_identificacion")  val dvIdentificacion: String? = null,
    @SerializedName("direccion")          val direccion: String? = null,
    @SerializedName("celular")            val celular: String? = null,
    @SerializedName("correo")             val correo: String? = null,
    @SerializedName("responsable_iva")    val responsableIva: String? = "NO",
    @SerializedName("gran_contribuyente") val granContribuyente: String? = "NO",
    @SerializedName("autorretenedor")     val autorretenedor: String? = "NO",
    @SerializedName("regimen_simple")     val regimenSimple: String? = "NO",
    @SerializedName("actividad_economica") val actividadEconomica: String? = null,
    @SerializedName("eliminado")          val eliminado: String? = "NO",
    @SerializedName("tipo_organizacion")  val tipoOrganizacion: TipoOrganizacion? = null,
    @SerializedName("tipo_identificacion") val tipoIdentificacion: TipoIdentificacion? = null,
    @SerializedName("municipio")          val municipio: Municipio? = null,
    @SerializedName("razon_social")       val razonSocial: String? = null,
    @SerializedName("numero_documento")   val numeroDocumento: String? = null,
    @SerializedName("telefono")           val telefono: String? = null
) {
    /** Nombre completo o razón social, para mostrar en la UI */
    val nombreCompleto: String
        get() = if (!razonSocial.isNullOrBlank()) razonSocial
        else "${primerNombre ?: ""} ${primerApellido ?: ""}".trim().ifEmpty { "Consumidor Final" }

    /** Documento de identidad completo (número) */
    val docIdentidad: String
        get() = numIdentificacion ?: numeroDocumento ?: "Sin identificación"
}
