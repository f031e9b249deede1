/*
 * Nests the inputs as Pair(empresaId, Pair(sucursalId, search)); only empresaId and search may be
 * null, and index does not reach the result.
 */
package com.zentavan.jeloda.ui.inventario

class RawInventarioStateCombiner : suspend (Long?, Long, String?, Int) -> Pair<Long?, Pair<Long, String?>> {
    override suspend operator fun invoke(empresaId: Long?, sucursalId: Long, search: String?, index: Int): Pair<Long?, Pair<Long, String?>> {
        return Pair(empresaId, Pair(sucursalId, search))
    }
}
