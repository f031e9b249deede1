package com.zentavan.jeloda.ui.inventario

/** Combina empresa, sucursal, ubicación y texto de búsqueda. */
private class SubUbicacionesStateCombiner {
    /**
     * Only the first four values shape the result, as Triple(empresaId, Pair(sucursalId,
     * ubicacionId), search).
     */
    suspend operator fun invoke(
        empresaId: Long?,
        sucursalId: Long,
        ubicacionId: Long?,
        search: String?,
        /* quinto valor combinado, no se usa */
        @Suppress("UNUSED_PARAMETER") extra: Int,
    ) = Triple(empresaId, Pair(sucursalId, ubicacionId), search)
}
