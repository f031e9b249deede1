package com.zentavan.jeloda.ui.inventario

/** Combina empresa y filtro de sucursal. */
private class TotalesStateCombiner {
    /**
     * extra never reaches the result, so a change in it alone yields an equal Pair.
     */
    suspend operator fun invoke(
        empresaId: Long?,
        sucursalFilter: Long?,
        @Suppress("UNUSED_PARAMETER") extra: Int,
    ) = Pair(empresaId, sucursalFilter)
}
