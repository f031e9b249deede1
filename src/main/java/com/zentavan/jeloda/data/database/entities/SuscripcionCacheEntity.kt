package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.SuscripcionActiva
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Caché local de la suscripción activa.
 */
@Entity(tableName = "suscripcion_cache")
data class SuscripcionCacheEntity(
    @PrimaryKey
    val idEmpresa: Long,
    val planNombre: String,
    val fechaVencimiento: String,
    val estado: String,
    val ultimaActualizacion: String
) {
    /**
     * The company id and refresh timestamp stay in the cache and are not passed to the domain
     * model.
     */
    fun toDomain(): SuscripcionActiva = SuscripcionActiva(
        planNombre = planNombre,
        fechaVencimiento = fechaVencimiento,
        estado = estado
    )

    companion object {
        // The company id comes from the caller, not from the domain object. The refresh time is
        // the moment of conversion. Locale.US keeps its digits ASCII on any device, and it uses
        // the device's default time zone.
        fun fromDomain(idEmpresa: Long, domain: SuscripcionActiva): SuscripcionCacheEntity {
            return SuscripcionCacheEntity(
                idEmpresa = idEmpresa,
                planNombre = domain.planNombre,
                fechaVencimiento = domain.fechaVencimiento,
                estado = domain.estado,
                ultimaActualizacion = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
        }
    }
}
