/*
 * Gson model that maps snake_case JSON keys to Kotlin properties and leaves every field except id
 * nullable, so partial payloads can be represented. Flags such as responsable_iva,
 * gran_contribuyente, autorretenedor, regimen_simple and eliminado are kept as raw strings rather
 * than booleans, so callers must compare the text themselves. The owning record may arrive twice:
 * as the plain id_empresa value and as a nested Empresa object.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin code only id must be passed; every other parameter defaults to null.
 */
data class Sucursal(
    @SerializedName("id")                   val id: Long,
    @SerializedName("id_empresa")           val idEmpresa: Long? = null,
    @SerializedName("nombre")               val nombre: String? = null,
    @SerializedName("celular")              val celular: String? = null,
    @SerializedName("id_tipo_organizacion") val idTipoOrganizacion: Long? = null,
    @SerializedName("id_tipo_identificacion") val idTipoIdentificacion: Long? = null,
    @SerializedName("num_identificacion")   val numIdentificacion: String? = null,
    @SerializedName("dv_identificacion")    val dvIdentificacion: String? = null,
    @SerializedName("id_municipio")         val idMunicipio: Long? = null,
    @SerializedName("id_departamento")      val idDepartamento: Long? = null,
    @SerializedName("direccion")            val direccion: String? = null,
    @SerializedName("responsable_iva")      val responsableIva: String? = null,
    @SerializedName("gran_contribuyente")   val granContribuyente: String? = null,
    @SerializedName("autorretenedor")       val autorretenedor: String? = null,
    @SerializedName("regimen_simple")       val regimenSimple: String? = null,
    @SerializedName("actividad_economica")  val actividadEconomica: String? = null,
    @SerializedName("logo")                 val logo: String? = null,
    @SerializedName("eliminado")            val eliminado: String? = null,
    @SerializedName("empresaIdEmpresa")     val empresaIdEmpresa: Empresa? = null
)
