package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Tercero

/**
 * Entidad que mapea Cliente y Proveedor en una sola tabla.
 */
@Entity(tableName = "terceros_local")
data class TerceroEntity(
    @PrimaryKey
    val id: Long,
    val idEmpresa: Long? = null,
    val idTipoOrganizacion: Long? = null,
    val idMunicipio: Long? = null,
    val idTipoIdentificacion: Long? = null,
    val tipo: String? = "CLIENTE",
    val empleado: String? = "NO",
    val primerNombre: String? = null,
    val primerApellido: String? = null,
    val numIdentificacion: String? = null,
    val dvIdentificacion: String? = null,
    val direccion: String? = null,
    val celular: String? = null,
    val correo: String? = null,
    val responsableIva: String? = "NO",
    val granContribuyente: String? = "NO",
    val autorretenedor: String? = "NO",
    val regimenSimple: String? = "NO",
    val actividadEconomica: String? = null,
    val eliminado: String? = "NO"
) {
    /**
     * Each column passes through exactly as stored, nulls included, and no default is applied on
     * the way out.
     */
    fun toDomain(): Tercero {
        // With numIdentificacion "900123" and celular null, the result has numeroDocumento
        // "900123" and telefono null, which toEntity's fallbacks read back consistently.
        return Tercero(
            id = id,
            idEmpresa = idEmpresa,
            idTipoOrganizacion = idTipoOrganizacion,
            idMunicipio = idMunicipio,
            idTipoIdentificacion = idTipoIdentificacion,
            tipo = tipo,
            empleado = empleado,
            primerNombre = primerNombre,
            primerApellido = primerApellido,
            numIdentificacion = numIdentificacion,
            dvIdentificacion = dvIdentificacion,
            direccion = direccion,
            celular = celular,
            correo = correo,
            responsableIva = responsableIva,
            granContribuyente = granContribuyente,
            autorretenedor = autorretenedor,
            regimenSimple = regimenSimple,
            actividadEconomica = actividadEconomica,
            eliminado = eliminado,
            // Los alias del modelo reciben los mismos valores
            numeroDocumento = numIdentificacion,
            telefono = celular
        )
    }
}
