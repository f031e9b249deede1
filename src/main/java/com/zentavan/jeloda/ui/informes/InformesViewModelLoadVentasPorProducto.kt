/*
 * Loads one page of per-product sales with the view model's current filters and hands every
 * emission to VentasPorProductoCollector, which replaces or appends items depending on reset.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.firstOrNull

/**
 * Carga una página de ventas por producto; con reset vuelve a la primera página.
 */
internal suspend fun InformesViewModel.loadVentasPorProductoPage(reset: Boolean) {
    if (reset) {
        // A non-reset call uses _currentPage as it already stands and only raises the load-more
        // flag.
        _currentPage.value = 1
        _isVentasInitialLoading.value = true
        _ventasError.value = null
        _ventasPorProducto.value = NetworkResult.Loading
    } else {
        _isVentasLoadingMore.value = true
    }

    val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
    // A missing or zero company id aborts here, clearing both loading flags so neither stays
    // raised.
    if (idEmpresa == 0L) {
        _isVentasInitialLoading.value = false
        _isVentasLoadingMore.value = false
        _ventasError.value = "No hay sesión activa."
        _ventasPorProducto.value = NetworkResult.Error("No hay sesión activa.")
        return
    }

    // Zero means no filter: a sucursal of 0 is sent as null, 5 as 5; blank dates and search
    // likewise become null.
    val sucursalParam = _selectedSucursalId.value.takeIf { it != 0L }
    val categoriaParam = _selectedCategoriaId.value.takeIf { it != 0L }
    val marcaParam = _selectedMarcaId.value.takeIf { it != 0L }

    informesRepository.getVentasPorProducto(
        idEmpresa = idEmpresa,
        desde = _fechaInicio.value.ifBlank { null },
        hasta = _fechaFin.value.ifBlank { null },
        sucursal = sucursalParam,
        categoria = categoriaParam,
        marca = marcaParam,
        page = _currentPage.value,
        limit = _pageSize.value,
        search = _searchQuery.value.ifBlank { null }
    ).collect(VentasPorProductoCollector(reset, this))
}
