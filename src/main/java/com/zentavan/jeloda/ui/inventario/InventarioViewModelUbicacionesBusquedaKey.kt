package com.zentavan.jeloda.ui.inventario

// The last argument is received but not part of the resulting key.
suspend fun ubicacionesBusquedaKey(
    empresaId: Long?,
    sucursalId: Long,
    search: String?,
    nextPage: Int,
) = Triple(empresaId, sucursalId, search)
