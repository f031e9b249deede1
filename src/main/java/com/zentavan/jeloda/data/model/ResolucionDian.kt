package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Resolución de facturación DIAN.
 */
data class ResolucionDian(
    @SerializedName("id")
    val id:               Long                    = 0L,
    @SerializedName("id_empresa")
    val idEmpresa:        Long?                   = null,
    @SerializedName("id_sucursal")
    val idSucursal:       Long?                   = null,
    /** Número de resolución DIAN */
    @SerializedName(value = "numero_resolucion", alternate = ["num_resolucion"])
    val numeroResolucion: String?                 = null,
    /** Prefijo de la comprobante, ej: "SETT" */
    @SerializedName("prefijo")
    val prefijo:          String?                 = null,
    /** Rango desde */
    @SerializedName("desde")
    val desde:            Long?                   = null,
    /** Rango hasta */
    @SerializedName("hasta")
    val hasta:            Long?                   = null,
    /** Consecutivo actual de numeración asignada */
    @SerializedName(value = "consecutivo", alternate = ["actual"])
    val consecutivo:      Long?                   = null,
    /** Clave técnica de la resolución */
    @SerializedName("clave_tecnica")
    val claveTecnica:     String?                 = null,
    @SerializedName("fecha_desde")
    val fechaDesde:       String?                 = null,
    @SerializedName("fecha_hasta")
    val fechaHasta:       String?                 = null,
    /**
     * Tipo de documento de la resolución.
     * FACTURA_ELECTRONICA | POS_ELECTRONICO | DOCUMENTO_SOPORTE | NOTA_CREDITO | NOTA_DEBITO
     */
    @SerializedName("tipo_documento")
    val tipoDocumento:    String?                 = "FACTURA_ELECTRONICA",
    @SerializedName("activo")
    val activo:           Boolean?                = null,
    @SerializedName("fecha_creacion")
    val fechaCreacion:    String?                 = null,
    /** Nombre de la sucursal */
    @SerializedName("sucursal_nombre")
    val sucursalNombre:   String?                 = null
) {
    /** Etiqueta legible del tipo de documento */
    fun getDisplayTipoDocumento(): String = when (tipoDocumento?.uppercase()) {
        "FACTURA_ELECTRONICA"  -> "Facturación Electrónica"
        "POS_ELECTRONICO"      -> "POS Electrónico"
        "POS"                  -> "POS Electrónico"
        "DOCUMENTO_SOPORTE"    -> "Documento Soporte"
        "NOTA_CREDITO"         -> "Nota Crédito"
        "NOTA_DEBITO"          -> "Nota Débito"
        else                   -> tipoDocumento ?: "Resolución"
    }

    /** Rango en formato "1 – 9999" */
    fun getDisplayRango(): String {
        // A missing lower bound is shown as 1, so a range with only hasta = 5000 reads "1 – 5000".
        val d = desde ?: 1L
        // A missing upper bound is shown as 0 rather than left blank, so a range with neither
        // bound reads "1 – 0".
        val h = hasta ?: 0L
        // Both Long values print without thousands grouping, and an en dash joins them. For
        // example, desde = 990000 and hasta = 995000 gives "990000 – 995000".
        return "$d – $h"
    }
}
