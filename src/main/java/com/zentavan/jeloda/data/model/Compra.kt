/*
 * Holds one purchase record as Gson maps it from JSON, with the supplier, branch, user, wallet,
 * detail lines and support documents nested inside it. Some values arrive under two different
 * keys, so each such pair has its own property and both stay null when absent. The computed
 * getters below merge each pair by taking the first usable value in a fixed order. The number
 * getter ends with "#" plus the id when both number fields are null or blank, so it never yields
 * an empty label.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ════════════════════════════════════════════════════════════════
// COMPRAS
// ════════════════════════════════════════════════════════════════

data class Compra(
    @SerializedName("id")                 val id: Long,
    @SerializedName("id_empresa")         val idEmpresa: Long? = null,
    @SerializedName("id_sucursal")        val idSucursal: Long? = null,
    @SerializedName("id_tercero")         val idTercero: Long? = null,
    @SerializedName("id_monedero")        val idMonedero: Long? = null,
    @SerializedName("tipo_documento")     val tipoDocumento: String? = null,
    @SerializedName("numero_documento")   val numeroDocumento: String? = null,
    @SerializedName("documento_numero")   val documentoNumeroAlt: String? = null,
    @SerializedName("fecha_documento")    val fechaDocumento: String? = null,
    @SerializedName("documento_fecha")    val documentoFechaAlt: String? = null,
    @SerializedName("sub_total")          val subTotal: Double? = null,
    @SerializedName("total_descuento")    val totalDescuento: Double? = null,
    @SerializedName("descuento")          val descuentoAlt: Double? = null,
    @SerializedName("total_iva")          val totalIva: Double? = null,
    @SerializedName("total_rete_fuente")  val totalReteFuente: Double? = null,
    @SerializedName("total_compra")       val totalCompra: Double? = null,
    @SerializedName("forma_pago")         val formaPago: String? = null,
    @SerializedName("id_usuario")         val idUsuario: Long? = null,
    @SerializedName("estado")             val estado: String? = null,
    @SerializedName("eliminado")          val eliminado: String? = null,
    @SerializedName("observacion")        val observacion: String? = null,
    @SerializedName("fecha_creacion")     val fechaCreacion: String? = null,
    @SerializedName("terceroIdTercero")   val tercero: Tercero? = null,
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal? = null,
    @SerializedName("usuarioIdUsuario")   val usuario: Usuario? = null,
    @SerializedName("monederoIdMonedero") val monedero: Monedero? = null,
    @SerializedName("compraDetalles")     val detalles: List<CompraDetalle>? = null,
    @SerializedName("documentoSoportes")  val documentoSoportes: List<DocumentoSoporteDian>? = null,
) {
    // ── Helpers normalizados (resuelven el mismatch de nombres de campo) ──
    val displayNumero: String get() =
        numeroDocumento?.takeIf { it.isNotBlank() }
            ?: documentoNumeroAlt?.takeIf { it.isNotBlank() }
            ?: "#$id"

    // Takes the first non-blank document date, then the first 10 characters of fechaCreacion. A
    // 19-character timestamp gives its 10-character prefix. A blank fechaCreacion is not skipped
    // and returns its own blank prefix; "" comes only when all three are null.
    val displayFecha: String get() =
        fechaDocumento?.takeIf { it.isNotBlank() }
            ?: documentoFechaAlt?.takeIf { it.isNotBlank() }
            ?: fechaCreacion?.take(10)
            ?: ""

    // Only null triggers the fallback, so a totalDescuento of 0.0 wins even when descuentoAlt is
    // 5.0.
    val displayDescuento: Double get() =
        totalDescuento ?: descuentoAlt ?: 0.0

    // Reads only the first support document, giving null when the list is null or empty or that
    // document has no estado.
    val estadoDian: String? get() = documentoSoportes?.firstOrNull()?.estado
}
