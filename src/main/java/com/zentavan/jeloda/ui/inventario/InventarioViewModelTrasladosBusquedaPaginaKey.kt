package com.zentavan.jeloda.ui.inventario

// The last argument is received but not part of the resulting key.
suspend fun trasladosBusquedaPaginaKey(
    search: String?,
    desde: String?,
    hasta: String?,
    page: Int,
    total: Int,
) = listOf(search, desde, hasta, page.toString())
