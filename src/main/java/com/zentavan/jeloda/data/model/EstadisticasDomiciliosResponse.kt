package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Modelo para estadísticas de domicilios
 */
data class EstadisticasDomiciliosResponse(
    @SerializedName("total_domicilios")
    val totalDomicilios: Int = 0,

    @SerializedName("tiempo_promedio_entrega_minutos")
    val tiempoPromedioEntregaMinutos: Int = 0,

    @SerializedName("valor_promedio_domicilio")
    val valorPromedioDomicilio: Double = 0.0,

    @SerializedName("total_ventas_domicilios")
    val totalVentasDomicilios: Double = 0.0,

    @SerializedName("producto_mas_pedido")
    val productoMasPedido: ProductoTopDelivery? = null,

    @SerializedName("productos_top")
    val productosTop: List<ProductoTopDelivery> = emptyList(),

    @SerializedName("ranking_dias")
    val rankingDias: List<RankingDiaDelivery> = emptyList(),

    @SerializedName("lista_domicilios")
    val listaDomicilios: List<DomicilioHistorialItem> = emptyList()
)
