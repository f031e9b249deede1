package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal

import kotlinx.coroutines.flow.FlowCollector

/** Emits the branch list of a successful result, or an empty list otherwise. */
class InventarioSucursalesListCollector<T>(private val collector : FlowCollector<List<Sucursal>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Loading and Error both become an empty list, so downstream cannot tell failure from no
        // branches.
        collector.emit((value as? NetworkResult.Success<List<Sucursal>>)?.data ?: emptyList())
    }
}
