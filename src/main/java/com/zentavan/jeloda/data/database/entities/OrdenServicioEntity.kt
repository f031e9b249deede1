package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.zentavan.jeloda.data.model.OrdenServicio

@Entity(tableName = "ordenes_servicio")
data class OrdenServicioEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    @ColumnInfo(name = "sucursal_id") val sucursalId: Long,
    @ColumnInfo(name = "id_tercero") val idTercero: Long?,
    @ColumnInfo(name = "numero_orden") val numeroOrden: String,
    @ColumnInfo(name = "descripcion_objeto") val descripcionObjeto: String?,
    val estado: String,
    val prioridad: String,
    @ColumnInfo(name = "total_final") val totalFinal: Double,
    @ColumnInfo(name = "raw_json") val rawJson: String // Objeto de dominio completo serializado en JSON
) {
    fun toDomain(): OrdenServicio {
        val gson = Gson()
        return try {
            // If Gson returns null, the !! throws and the catch below handles it, so a null result
            // also takes the column fallback.
            gson.fromJson(rawJson, OrdenServicio::class.java)!!
        } catch (e: Exception) {
            // The fallback fills only the properties that have their own columns. Every other
            // property gets the constructor's default, so data held only in the JSON is lost.
            OrdenServicio(
                id = id, idEmpresa = idEmpresa, idSucursal = sucursalId, idTercero = idTercero,
                numeroOrden = numeroOrden, descripcionObjeto = descripcionObjeto,
                estado = estado, prioridad = prioridad, totalFinal = totalFinal
            )
        }
    }

    companion object {
        fun fromDomain(domain: OrdenServicio): OrdenServicioEntity {
            val gson = Gson()
            return OrdenServicioEntity(
                id = domain.id,
                idEmpresa = domain.idEmpresa,
                sucursalId = domain.idSucursal,
                idTercero = domain.idTercero,
                numeroOrden = domain.numeroOrden,
                descripcionObjeto = domain.descripcionObjeto,
                estado = domain.estado,
                prioridad = domain.prioridad,
                totalFinal = domain.totalFinal,
                rawJson = gson.toJson(domain)
            )
        }
    }
}
