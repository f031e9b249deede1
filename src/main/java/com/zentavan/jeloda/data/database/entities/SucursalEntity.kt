/*
 * Defines the Room row for the sucursales table and converts it to the Sucursal domain model. The
 * reverse conversion, Sucursal.toEntity, is a separate top-level function, so the two mappings
 * must be kept in step by hand whenever a column changes. Nearly every column is nullable,
 * including nombre and idEmpresa, so code reading a Sucursal must handle missing values.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Sucursal

/**
 * id is the only non-null column. eliminado is nullable but, unlike the tax and location fields,
 * has no default, so every constructor call, including toEntity, must pass it explicitly. No
 * foreign keys or indices are declared, so idEmpresa, idMunicipio and idDepartamento are not
 * checked against other tables.
 */
@Entity(tableName = "sucursales")
data class SucursalEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa")              val idEmpresa:              Long?,
    val nombre:             String?,
    val direccion:          String?,
    val celular:            String?,
    @ColumnInfo(name = "id_tipo_organizacion")    val idTipoOrganizacion:     Long?    = null,
    @ColumnInfo(name = "id_tipo_identificacion")  val idTipoIdentificacion:   Long?    = null,
    @ColumnInfo(name = "num_identificacion")      val numIdentificacion:      String?  = null,
    @ColumnInfo(name = "dv_identificacion")       val dvIdentificacion:       String?  = null,
    @ColumnInfo(name = "id_municipio")            val idMunicipio:            Long?    = null,
    @ColumnInfo(name = "id_departamento")         val idDepartamento:         Long?    = null,
    @ColumnInfo(name = "responsable_iva")         val responsableIva:         String?  = null,
    @ColumnInfo(name = "gran_contribuyente")      val granContribuyente:      String?  = null,
    @ColumnInfo(name = "autorretenedor")          val autorretenedor:         String?  = null,
    @ColumnInfo(name = "regimen_simple")          val regimenSimple:          String?  = null,
    @ColumnInfo(name = "actividad_economica")     val actividadEconomica:     String?  = null,
    val logo:               String? = null,
    val eliminado:          String?
) {
    /**
     * Passes each field by name, so the argument order can differ from the entity's declaration
     * order (direccion comes after idDepartamento here) without mixing up values. If a field were
     * left out, it would take the model's default if it has one; otherwise the call would fail to
     * compile.
     */
    fun toDomain(): Sucursal = Sucursal(
        id                   = id,
        idEmpresa            = idEmpresa,
        nombre               = nombre,
        celular              = celular,
        idTipoOrganizacion   = idTipoOrganizacion,
        idTipoIdentificacion = idTipoIdentificacion,
        numIdentificacion    = numIdentificacion,
        dvIdentificacion     = dvIdentificacion,
        idMunicipio          = idMunicipio,
        idDepartamento       = idDepartamento,
        direccion            = direccion,
        responsableIva       = responsableIva,
        granContribuyente    = granContribuyente,
        autorretenedor       = autorretenedor,
        regimenSimple        = regimenSimple,
        actividadEconomica   = actividadEconomica,
        logo                 = logo,
        eliminado            = eliminado
    )
}
