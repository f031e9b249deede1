/*
 * Maps an accounts-payable record from JSON with Gson, where the same fact may arrive under
 * several alternative fields or nested purchase objects. Computed properties resolve each
 * displayed value by taking the first non-null candidate in a fixed order, falling back to zero or
 * placeholder text. The overdue classification builds on the resolved balance and due date, so
 * reordering a fallback chain changes both what is displayed and how the record is aged.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable, so every getter below must cope with any mix of the other fields being
 * absent.
 */
data class CuentaPagar(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_compra") val idCompra: Long? = null,
    @SerializedName("id_tercero") val idTercero: Long? = null,

    @SerializedName("monto_total") val montoTotal: Double? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("saldo") val saldo: Double? = null,
    @SerializedName("saldo_pendiente") val saldoPendiente: Double? = null,

    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("fecha_emision") val fechaEmision: String? = null,
    @SerializedName("fecha_vencimiento") val fechaVencimiento: String? = null,

    @SerializedName("estado") val estado: String? = null,
    @SerializedName("eliminado") val eliminado: String? = null,

    @SerializedName("compraIdCompra") val compraIdCompra: DeudaCompraInfo? = null,
    @SerializedName("compra") val compra: DeudaCompraInfo? = null,

    @SerializedName("tercero") val tercero: Tercero? = null
) {
    // --- Lógica de Saldos ---

    /**
     * Calcula el saldo actual usando el primer campo disponible.
     */
    val displaySaldo: Double
        get() = saldo ?: saldoPendiente ?: montoTotal ?: monto ?: 0.0

    /**
     * Calcula el monto total priorizando el campo 'monto_total'.
     */
    val displayTotal: Double
        get() = montoTotal ?: monto ?: compra?.totalCompra ?: compraIdCompra?.totalCompra ?: 0.0

    // --- Lógica de Fechas ---

    val displayFechaEmision: String
        get() = fecha?.take(10) ?: fechaEmision?.take(10) ?: "--"

    /**
     * With no due date, the record is aged from its resolved issue date; with no dates at all, the
     * string "--" is what reaches the mora calculation.
     */
    val displayFechaVencimiento: String
        get() = fechaVencimiento?.take(10) ?: displayFechaEmision

    /**
     * Busca el número de documento de la compra asociada.
     */
    val displayNumeroDoc: String
        get() = compra?.consecutivo ?: compraIdCompra?.consecutivo
        ?: compra?.facturaNumero ?: compraIdCompra?.facturaNumero ?: "CXP-#$id"

    /**
     * ID de la compra asociada, o el propio id si no hay compra.
     */
    val targetCompraId: Long
        get() = idCompra ?: compra?.id ?: compraIdCompra?.id ?: id

    // --- Lógica de Proveedores ---

    val displayProveedorNombre: String
        get() {
            // For each of the three nested supplier fields, compra is checked before
            // compraIdCompra, and the first non-null object wins. The flat tercero is used only
            // when none resolves or its displayNombre is null.
            val t = compra?.terceroIdTercero
                ?: compraIdCompra?.terceroIdTercero
                ?: compra?.tercero
                ?: compraIdCompra?.tercero
                ?: compra?.proveedorIdProveedor
                ?: compraIdCompra?.proveedorIdProveedor

            return t?.displayNombre ?: tercero?.nombreCompleto ?: "Proveedor General"
        }

    val displayProveedorNit: String
        get() {
            // This repeats the lookup chain from displayProveedorNombre, so the name and NIT
            // resolve from the same object only while both chains stay identical.
            val t = compra?.terceroIdTercero
                ?: compraIdCompra?.terceroIdTercero
                ?: compra?.tercero
                ?: compraIdCompra?.tercero
                ?: compra?.proveedorIdProveedor
                ?: compraIdCompra?.proveedorIdProveedor

            return t?.displayNit ?: tercero?.docIdentidad ?: "S/N"
        }

    val displaySucursalNombre: String
        get() = compra?.sucursalIdSucursal?.nombre
            ?: compraIdCompra?.sucursalIdSucursal?.nombre
            ?: compra?.sucursal?.nombre
            ?: compraIdCompra?.sucursal?.nombre
            ?: "Sucursal Principal"

    // --- Análisis de Mora (Semaphore) ---

    fun getDiasMora(): Int {
        return calcularDiasMoraInternal(displayFechaVencimiento)
    }

    fun getInfoMora(): MoraInfo {
        // A resolved balance of 0.009 or less counts as settled, which absorbs sub-cent
        // floating-point residue. If every balance and amount field is null, displaySaldo is 0.0
        // and the record reports Liquidada.
        if (displaySaldo <= 0.009) return MoraInfo(0, MoraRango.LIQUIDADA, "Liquidada")

        val dias = getDiasMora()
        return when {
            // For example, 45 days fails the 30 check and passes the 60 check, giving
            // VENCIDO_31_60 with the label "45 días (31-60d)". Zero or negative days are reported
            // as 0.
            dias <= 0  -> MoraInfo(0, MoraRango.AL_DIA, "Al Día (Corriente)")
            dias <= 30 -> MoraInfo(dias, MoraRango.VENCIDO_1_30, "$dias días (1-30d)")
            dias <= 60 -> MoraInfo(dias, MoraRango.VENCIDO_31_60, "$dias días (31-60d)")
            dias <= 90 -> MoraInfo(dias, MoraRango.VENCIDO_61_90, "$dias días (61-90d)")
            else       -> MoraInfo(dias, MoraRango.VENCIDO_MAS_90, "$dias días (>90d)")
        }
    }

    /**
     * This uses the same 0.009 threshold as getInfoMora, so the two must change together or
     * isPagada and LIQUIDADA will disagree.
     */
    val isPagada: Boolean get() = displaySaldo <= 0.009
}
