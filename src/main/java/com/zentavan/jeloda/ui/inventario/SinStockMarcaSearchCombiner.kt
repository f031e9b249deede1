/*
 * Pairs marca with search, either possibly null; the index argument does not reach the result.
 */
package com.zentavan.jeloda.ui.inventario

class SinStockMarcaSearchCombiner : suspend (Long?, String?, Int) -> Pair<Long?, String?> {
    override suspend operator fun invoke(marca: Long?, search: String?, index: Int): Pair<Long?, String?> {
        return Pair(marca, search)
    }
}
