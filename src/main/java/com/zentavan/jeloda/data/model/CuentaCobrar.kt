/*
 * Models a receivable as parsed from JSON by Gson, where most fields may be missing and several
 * fields hold the same fact under different keys. The display getters pick one value by a fixed
 * order of fallbacks and end in a default, so screens never receive null for balance, dates,
 * document number or branch. Aging builds on this: the overdue-days count uses the resolved due
 * date, and the status uses the resolved balance. Everything is computed again on each read, and
 * nothing is cached.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is required. The pairs monto/montoTotal and venta/ventaIdVenta are alternative keys that
 * the getters below reconcile.
 */
data class CuentaCobrar(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_venta") val idVenta: Long? = null,
    @SerializedName("id_tercero") val idTercero: Long? = null,
    @SerializedName("monto_total") val montoTotal: Double? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("saldo") val saldo: Double? = null,
    @SerializedName("saldo_pendiente") val saldoPendiente: Double? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("fecha_emision") val fechaEmision: String? = null,
    @SerializedName("fecha_vencimiento") val fechaVencimiento: String? = null,
    @SerializedName("total_iva") val totalIva: Double? = null,
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("eliminado") val eliminado: String? = null,
    @SerializedName("ventaIdVenta") val ventaIdVenta: DeudaVentaInfo? = null,
    @SerializedName("venta") val venta: DeudaVentaInfo? = null,
    @SerializedName("tercero") val tercero: Tercero? = null
) {
    /** Saldo pendiente de pago, priorizando el campo 'saldo'. */
    val displaySaldo: Double 
        get() = saldo ?: saldoPendiente ?: montoTotal ?: monto ?: 0.0

    /** Monto total original de la factura. */
    val displayTotal: Double 
        get() = montoTotal ?: monto ?: venta?.totalVenta ?: ventaIdVenta?.totalVenta ?: 0.0

    /**
     * Keeps only the first ten characters of whichever date is present. It returns "--" when
     * neither date is present.
     */
    val displayFechaEmision: String 
        get() = (fecha ?: fechaEmision)?.take(10) ?: "--"
        
    /**
     * A debt without a due date ages from its issue date instead.
     */
    val displayFechaVencimiento: String 
        get() = fechaVencimiento?.take(10) ?: displayFechaEmision
        
    /** Consecutivo de factura o ID de la deuda */
    val displayNumeroDoc: String 
        get() = venta?.consecutivo ?: ventaIdVenta?.consecutivo 
            ?: venta?.facturaNumero ?: ventaIdVenta?.facturaNumero 
            ?: "CXC-#$id"

    /** ID para navegación al detalle. Usa el ID de la VENTA si está disponible. */
    val targetVentaId: Long 
        get() = idVenta ?: venta?.id ?: ventaIdVenta?.id ?: id

    /** 
     * Resuelve el nombre del Cliente/Tercero buscando en los objetos de venta
     * y, en su defecto, en el tercero de la cuenta.
     */
    val displayClienteNombre: String? 
        get() {
            // The lookup tries the sale's tercero, then its plain tercero, then its cliente, each
            // on venta before ventaIdVenta. The first non-null object wins.
            val terceroInfo = venta?.terceroIdTercero
                ?: ventaIdVenta?.terceroIdTercero
                ?: venta?.tercero
                ?: ventaIdVenta?.tercero
                ?: venta?.clienteIdCliente
                ?: ventaIdVenta?.clienteIdCliente
                
            // Once a sale-side object is found, its name is returned even if the account's own
            // tercero is also set.
            if (terceroInfo != null) return terceroInfo.displayNombre
            
            if (tercero != null) return tercero.nombreCompleto
            // This default is reached only when no tercero object exists at any level.
            return "Cliente General"
        }

    val displayClienteNit: String? 
        get() {
            // Uses the same chain as displayClienteNombre, so the name and the NIT always come
            // from the same object.
            val info = venta?.terceroIdTercero
                ?: ventaIdVenta?.terceroIdTercero
                ?: venta?.tercero
                ?: ventaIdVenta?.tercero
                ?: venta?.clienteIdCliente
                ?: ventaIdVenta?.clienteIdCliente
                
            if (info != null) return info.displayNit
            if (tercero != null) return tercero.docIdentidad
            return "S/N"
        }

    /** Nombre de la sucursal de la venta */
    val displaySucursalNombre: String
        get() = venta?.sucursalIdSucursal?.nombre
            ?: ventaIdVenta?.sucursalIdSucursal?.nombre
            ?: venta?.sucursal?.nombre
            ?: ventaIdVenta?.sucursal?.nombre
            ?: "Sucursal Principal"

    val diasMora: Int get() = calcularDiasMoraInternal(displayFechaVencimiento)

    val infoMora: MoraInfo
        get() {
            // Any balance at or below 0.009, including a negative one, counts as settled. The due
            // date is not checked in that case.
            if (displaySaldo <= 0.009) return MoraInfo(0, MoraRango.LIQUIDADA, "Liquidada")
            val d = diasMora
            return when {
                // A date that is not yet due gives a negative count, which is reported as 0.
                d <= 0     -> MoraInfo(0, MoraRango.AL_DIA,        "Al Día (Corriente)")
                d <= 30    -> MoraInfo(d, MoraRango.VENCIDO_1_30,  "$d días (1-30d)")
                // For example, 45 days gives VENCIDO_31_60 with the label "45 días (31-60d)".
                d <= 60    -> MoraInfo(d, MoraRango.VENCIDO_31_60, "$d días (31-60d)")
                d <= 90    -> MoraInfo(d, MoraRango.VENCIDO_61_90, "$d días (61-90d)")
                else       -> MoraInfo(d, MoraRango.VENCIDO_MAS_90,"$d días (>90d)")
            }
        }
    /**
     * Uses the same threshold as the LIQUIDADA check, so this is true exactly when infoMora is
     * LIQUIDADA.
     */
    val isPagada: Boolean get() = displaySaldo <= 0.009
}
