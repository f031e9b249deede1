/*
 * Models a lot (batch) record read from JSON via Gson, with helpers that turn its raw fields into
 * display text and figures. Expiry handling is chained: the trimmed date feeds the days-remaining
 * count, which in turn picks the FEFO status label. Unit totals come from the loaded detail items
 * and fall back to the flat stock value. The estimated cost uses only the detail items.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Lote(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("sucursal_id") val sucursalId: Long? = null,
    @SerializedName("fecha_vencimiento") val fechaVencimiento: String? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("email_send") val emailSend: String? = "NO",
    @SerializedName("eliminado") val eliminado: String? = "NO",
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("fecha_modificacion") val fechaModificacion: String? = null,

    @SerializedName("sucursalIdSucursal") val sucursal: SucursalMini? = null,
    @SerializedName("sucursal_nombre") val sucursalNombre: String? = null,
    @SerializedName("inventarioLoteDetalles") val inventarioLoteDetalles: List<LoteDetalleItem>? = null,
    @SerializedName("_count") val count: LoteCount? = null,

    @SerializedName("id_producto") val idProducto: Long? = null,
    @SerializedName("producto_nombre") val productoNombre: String? = null,
    @SerializedName("numero_lote") val numeroLote: String? = null,
    @SerializedName("stock") val stock: Double? = null
) {
    /**
     * Tries the nested branch name, then the flat name, then a numeric id, preferring idSucursal
     * over sucursalId; a zero or missing id yields "General".
     */
    fun getDisplaySucursal(): String {
        return sucursal?.nombre
            ?: sucursalNombre
            ?: if ((idSucursal ?: sucursalId ?: 0L) > 0L) {
                "Sucursal #${idSucursal ?: sucursalId}"
            } else {
                "General"
            }
    }

    fun getDisplayFechaVencimiento(): String {
        // The first ten characters are the date part of an ISO timestamp; a null date gives an
        // empty string.
        return fechaVencimiento?.take(10) ?: ""
    }

    fun getDisplayCodigo(): String {
        return if (!numeroLote.isNullOrBlank()) numeroLote else "#LOTE-$id"
    }

    /**
     * When the server count object is present, its number is returned even if it is 0, and the
     * loaded detail list is ignored.
     */
    fun getItemsCount(): Int {
        return count?.inventarioLoteDetalles
            ?: inventarioLoteDetalles?.size
            ?: 0
    }

    fun getDiasRestantes(): Int? {
        val fechaStr = getDisplayFechaVencimiento()
        // A short or empty string, including one from a null date, gives null.
        if (fechaStr.length < 10) return null

        return try {
            // Manejar nativamente "2025-09-21T00:00:00.000Z" o "2025-09-21"
            val partes = fechaStr.split("-")
            // A date that does not split into exactly three parts gives null, and non-numeric
            // parts throw and are caught below.
            if (partes.size == 3) {
                val year = partes[0].toInt()
                // Calendar months are zero-based, so "09" becomes 8.
                val month = partes[1].toInt() - 1
                val day = partes[2].toInt()

                val calVencimiento = Calendar.getInstance()
                calVencimiento.set(year, month, day, 0, 0, 0)
                calVencimiento.set(Calendar.MILLISECOND, 0)

                val calHoy = Calendar.getInstance()
                calHoy.set(Calendar.HOUR_OF_DAY, 0)
                calHoy.set(Calendar.MINUTE, 0)
                calHoy.set(Calendar.SECOND, 0)
                calHoy.set(Calendar.MILLISECOND, 0)

                // Both sides sit at local midnight, so rounding to whole days counts calendar days:
                // due 2025-09-21, today 2025-09-01 gives 20.
                val diffMillis = calVencimiento.timeInMillis - calHoy.timeInMillis
                Math.round(diffMillis / (1000.0 * 60 * 60 * 24)).toInt()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getEstadoFefo(): String {
        // A null day count gives SIN_FECHA before any threshold is checked.
        val dias = getDiasRestantes() ?: return "SIN_FECHA"
        return when {
            dias < 0 -> "VENCIDO"
            dias == 0 -> "VENCE_HOY"
            // With 30 days left the status is POR_VENCER, and with 31 it is VIGENTE.
            dias <= 30 -> "POR_VENCER"
            else -> "VIGENTE"
        }
    }

    fun getTotalUnidades(): Double {
        var total = 0.0
        // A present but empty detail list still wins over stock and gives 0.0.
        if (inventarioLoteDetalles != null) {
            inventarioLoteDetalles.forEach { item ->
                total += item.cantidad ?: 0.0
            }
        } else if (stock != null) {
            total = stock
        }
        return total
    }

    fun getCostoEstimadoTotal(): Double {
        var total = 0.0
        // A missing quantity or purchase price counts as zero, so 3 units at 2.5 plus one item
        // without a price gives 7.5.
        inventarioLoteDetalles?.forEach { item ->
            val cant = item.cantidad ?: 0.0
            val costo = item.producto?.precioCompra ?: 0.0
            total += (cant * costo)
        }
        return total
    }
}
