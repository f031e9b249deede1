/*
 * Gson target for several optional analysis sections, each read from its own snake_case key and
 * nested into HoraPico, RankingDiaSemana or TopProductFranja models.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so any key missing from the JSON leaves that section null.
 */
data class AnalisisTemporalResponse(
    @SerializedName("dia_mas_ventas")
    val diaMasVentas: DiaMasVentas? = null,
    @SerializedName("mes_mas_ventas")
    val mesMasVentas: MesMasVentas? = null,
    @SerializedName("hora_pico")
    val horaPico: HoraPico? = null,
    @SerializedName("top_5_horas_por_dia")
    val top5HorasPorDia: Map<String, List<HoraPico>>? = null,
    @SerializedName("ranking_dias_semana")
    val rankingDiasSemana: List<RankingDiaSemana>? = null,
    @SerializedName("productos_mas_vendidos_por_franja")
    val productosMasVendidosPorFranja: Map<String, List<TopProductFranja>>? = null
)
