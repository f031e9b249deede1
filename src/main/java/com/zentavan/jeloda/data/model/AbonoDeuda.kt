/*
 * Holds one debt payment as parsed by Gson from JSON, linked by nullable ids to a receivable or
 * payable account, sale or purchase, wallet and user. The computed display properties choose the
 * first non-null value among alternative source fields, with fixed fallbacks.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AbonoDeuda(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("id_cuenta_cobrar") val idCuentaCobrar: Long? = null,
    @SerializedName("id_cuenta_pagar") val idCuentaPagar: Long? = null,
    @SerializedName("id_venta") val idVenta: Long? = null,
    @SerializedName("id_compra") val idCompra: Long? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("monto_caja") val montoCaja: Double? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("id_monedero") val idMonedero: Long? = null,
    @SerializedName("monederoIdMonedero") val monederoIdMonedero: Monedero? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("usuarioIdUsuario") val usuarioIdUsuario: Usuario? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("usuarioNombre") val usuarioNombre: String? = null,
    @SerializedName("monederoNombre") val monederoNombre: String? = null
) {
    /**
     * Prefers monto over montoCaja, e.g. null and 50.0 gives 50.0; both null gives 0.0.
     */
    val displayMonto: Double get() = monto ?: montoCaja ?: 0.0

    /**
     * Keeps the first ten characters of the first non-null timestamp; a shorter string is returned
     * whole, and "--" is used if all three are null.
     */
    val displayFecha: String
        get() = fecha?.take(10) ?: fechaCreacion?.take(10) ?: createdAt?.take(10) ?: "--"

    /**
     * The nested wallet object's name wins over the flat name field.
     */
    val displayMonederoNombre: String
        get() = monederoIdMonedero?.nombre ?: monederoNombre ?: "Caja Principal"

    /**
     * Same precedence as the wallet name: nested user first, then the flat field.
     */
    val displayUsuarioNombre: String
        get() = usuarioIdUsuario?.nombreCompleto ?: usuarioNombre ?: "Usuario"
}
