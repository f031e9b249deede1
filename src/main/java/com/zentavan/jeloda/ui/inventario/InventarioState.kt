/*
 * Converts a raw inventory result into a filtered and sorted one; loading and error results pass
 * through, and only a success has its list filtered and reordered.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Inventario

suspend fun filterAndSortInventario(
    rawResult: NetworkResult<List<Inventario>>,
    stockFilter: String,
    orden: String
): NetworkResult<List<Inventario>> = when (rawResult) {
    is NetworkResult.Loading -> NetworkResult.Loading
    is NetworkResult.Error -> NetworkResult.Error(rawResult.message)
    is NetworkResult.Success -> {
        var list = rawResult.data
        // Stock bands are: above 10 is in stock, 0.0001 to 10 is low, and 0 or less is out. A
        // stock such as 0.00005 fits no band, so it only shows under an unknown filter key, which
        // keeps the whole list.
        list = when (stockFilter) {
            "IN_STOCK" -> list.filter { (it.stock) > 10.0 }
            "LOW_STOCK" -> list.filter { (it.stock) >= 0.0001 && (it.stock) <= 10.0 }
            "OUT_OF_STOCK" -> list.filter { (it.stock) <= 0.0 }
            else -> list
        }
        // Sorting runs after filtering. A null sale price sorts as 0.0 and a null name sorts as
        // empty. Kotlin's sorts are stable, so ties keep their filtered order.
        list = when (orden) {
            "STOCK_DESC" -> list.sortedByDescending { it.stock }
            "STOCK_ASC" -> list.sortedBy { it.stock }
            "PRICE_DESC" -> list.sortedByDescending { it.valorVenta ?: 0.0 }
            "PRICE_ASC" -> list.sortedBy { it.valorVenta ?: 0.0 }
            "NAME_ASC" -> list.sortedBy { (it.productoNombre ?: "").lowercase() }
            else -> list
        }
        NetworkResult.Success(list)
    }
}
