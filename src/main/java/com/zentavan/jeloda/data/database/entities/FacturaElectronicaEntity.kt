/*
 * Maps an electronic invoice to a Room row in table facturas_electronicas_dian and back to
 * FacturaElectronica. Because toEntity fills nulls first, a missing estadoEnvio reads back as
 * PROCESO.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.FacturaElectronica

@Entity(tableName = "facturas_electronicas_dian")
data class FacturaElectronicaEntity(
    @PrimaryKey val id             : Long,
    val idVenta        : Long,
    val numeroDocumento: String,
    val cufe           : String,
    val codigoQr       : String,
    val estadoEnvio    : String,
    val dianXmlUrl     : String,
    val dianPdfUrl     : String,
    val logRespuesta   : String,
    val fechaEmision   : String
) {
    /**
     * Copies all ten columns back unchanged.
     */
    fun toDomain() = FacturaElectronica(
        id              = id,
        idVenta         = idVenta,
        numeroDocumento = numeroDocumento,
        cufe            = cufe,
        codigoQr        = codigoQr,
        estadoEnvio     = estadoEnvio,
        dianXmlUrl      = dianXmlUrl,
        dianPdfUrl      = dianPdfUrl,
        logRespuesta    = logRespuesta,
        fechaEmision    = fechaEmision
    )
}
