/*
 * Reduces each inventory list result to one InventarioKPIs value, emitting exactly once per
 * upstream value. A success yields totals, an estimated margin and stock-band counts, and any
 * other result yields the constructor defaults.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioKPIs

import kotlinx.coroutines.flow.FlowCollector

internal class InventarioKpisCollector(
    private val downstream: FlowCollector<InventarioKPIs>,
) : FlowCollector<NetworkResult<List<Inventario>>> {

    override suspend fun emit(value: NetworkResult<List<Inventario>>) {
        downstream.emit(
            if (value is NetworkResult.Success) {
                val data = value.data
                // A null valorCosto counts as 0.0, so an item with stock 5 and no cost adds
                // nothing. The sale total on the next line works the same way.
                val inventarioValorCosto       = data.sumOf { (it.valorCosto ?: 0.0) * it.stock }
                val inventarioValorVenta       = data.sumOf { (it.valorVenta ?: 0.0) * it.stock }
                // Margin is a percentage of sale value: venta 200 and costo 150 give (200 - 150) /
                // 200 * 100 = 25.0. A zero, negative or NaN venta gives 0.0, and the let step
                // turns any NaN or infinite result into 0.0.
                val inventarioMargenPromedio   = (if (inventarioValorVenta > 0 && !inventarioValorVenta.isNaN())
                    (inventarioValorVenta - inventarioValorCosto) / inventarioValorVenta * 100.0 else 0.0)
                    .let { if (it.isNaN() || it.isInfinite()) 0.0 else it }
                val inventarioTotalProductos   = data.size
                val inventarioTotalUnidades    = data.sumOf { it.stock }
                // The three bands are low stock for 0.0001..10.0, in stock above 10.0, and out of
                // stock for 0.0 or less. A stock of 0.00005 or NaN falls in none of them.
                val inventarioStockBajo        = data.count { it.stock in 0.0001..10.0 }
                val inventarioConStock         = data.count { it.stock > 10.0 }
                val inventarioStockAgotado     = data.count { it.stock <= 0.0 }

                InventarioKPIs(
                    totalProductos = inventarioTotalProductos,
                    totalUnidades = inventarioTotalUnidades,
                    totalCosto = inventarioValorCosto,
                    totalVenta = inventarioValorVenta,
                    margenEstimado = inventarioMargenPromedio,
                    inStockCount = inventarioConStock,
                    lowStockCount = inventarioStockBajo,
                    outOfStockCount = inventarioStockAgotado
                )
            } else {
                // Error and Loading both land here.
                InventarioKPIs()
            }
        )
    }
}
