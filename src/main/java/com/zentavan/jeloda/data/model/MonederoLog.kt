/*
 * Holds one wallet movement record parsed from JSON through Gson's field names, where nearly every
 * field may be null, and derives the movement amount, direction and display label from whichever
 * fields are filled.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class MonederoLog(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_monedero") val idMonedero: Long? = null,
    @SerializedName("id_tabla") val idTabla: Long? = null,
    @SerializedName("tabla") val tabla: String? = null,
    @SerializedName("tipo") val tipo: String? = null,
    @SerializedName("entrada") val entrada: Double? = null,
    @SerializedName("salida") val salida: Double? = null,
    @SerializedName("monto_anterior") val montoAnterior: Double? = null,
    @SerializedName("monto_movimiento") val montoMovimientoAlt: Double? = null,
    @SerializedName("monto_nuevo") val montoNuevo: Double? = null,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("monederoIdMonedero") val monedero: Monedero? = null,
    @SerializedName("usuarioIdUsuario") val usuario: Usuario? = null,
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal? = null
) {
    /**
     * Takes entrada if positive, else salida if positive, else montoMovimientoAlt, else 0; e.g.
     * entrada null, salida 50.0 gives 50.0, and both at 0.0 with montoMovimientoAlt 12.5 gives
     * 12.5.
     */
    val montoMovimiento: Double
        get() = when {
            (entrada ?: 0.0) > 0.0 -> entrada ?: 0.0
            (salida ?: 0.0) > 0.0 -> salida ?: 0.0
            else -> montoMovimientoAlt ?: 0.0
        }

    /**
     * Treats a record as incoming when entrada is positive or tipo matches a listed keyword, so
     * tipo "venta" counts as incoming even when only salida is set.
     */
    val isEntrada: Boolean
        get() {
            // Locale.ROOT keeps the uppercase comparison independent of the device language.
            val tipoUpper = tipo?.uppercase(Locale.ROOT).orEmpty()
            return (entrada ?: 0.0) > 0.0 || tipoUpper in listOf(
                "INGRESO", "VENTA", "INVERSION", "ENTRADA", "APERTURA", "ABONO"
            )
        }

    val displayConcepto: String
        get() = when {
            !descripcion.isNullOrBlank() -> descripcion
            !observacion.isNullOrBlank() -> observacion
            // Builds a label from tipo and tabla with underscores turned into spaces; tipo null
            // and tabla "pago_cliente" yields "Movimiento (pago cliente)".
            !tabla.isNullOrBlank() -> "${tipo ?: "Movimiento"} (${tabla.replace('_', ' ')})"
            else -> "${tipo ?: "Movimiento"} de caja"
        }
}
