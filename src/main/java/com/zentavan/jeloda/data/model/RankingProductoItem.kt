package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── Ranking productos ──
data class RankingProductoItem(
    @SerializedName("id_producto") val idProducto: Long? = null,
    @SerializedName("nombre") val nombre: String? = null,
    @SerializedName("codigo") val codigo: String? = null,
    @SerializedName("cantidad_vendida") val cantidadVendida: Double? = 0.0,
    @SerializedName("total_ingresos") val totalIngresos: Double? = 0.0,
    @SerializedName("total_utilidad") val totalUtilidad: Double? = 0.0,
    @SerializedName("precio_promedio_venta") val precioPromedioVenta: Double? = 0.0,
    @SerializedName("precio_compra") val precioCompra: Double? = 0.0,
    @SerializedName("margen_pct") val margenPct: Double? = 0.0,
    @SerializedName("participacion_pct") val participacionPct: Double? = 0.0
)
