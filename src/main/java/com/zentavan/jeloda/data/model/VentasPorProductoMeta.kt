/*
 * Gson reads a sales-by-product reply's pagination metadata here, with page-level and overall sums
 * sharing one totals type.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so an absent JSON key stays null.
 */
data class VentasPorProductoMeta(
    @SerializedName("total_items") val totalItems: Int? = null,
    @SerializedName("current_page") val currentPage: Int? = null,
    @SerializedName("per_page") val perPage: Int? = null,
    @SerializedName("total_pages") val totalPages: Int? = null,
    @SerializedName("totales_pagina") val totalesPagina: VentasPorProductoTotales? = null,
    @SerializedName("totales_generales") val totalesGenerales: VentasPorProductoTotales? = null,
)
