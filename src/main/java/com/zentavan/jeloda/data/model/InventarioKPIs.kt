/*
 * Holds summary figures for an inventory; every default is zero except sucursalesCount, which
 * defaults to one.
 */
package com.zentavan.jeloda.data.model

data class InventarioKPIs(
    val totalProductos: Int = 0,
    val totalUnidades: Double = 0.0,
    val sucursalesCount: Int = 1,
    val totalCosto: Double = 0.0,
    val totalVenta: Double = 0.0,
    val margenEstimado: Double = 0.0,
    val inStockCount: Int = 0,
    val lowStockCount: Int = 0,
    val outOfStockCount: Int = 0
)
