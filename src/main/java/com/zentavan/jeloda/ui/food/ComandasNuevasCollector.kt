/*
 * Adds newly created kitchen orders from a socket event. Product and table names are enriched from
 * the selected branch's local data, as in ComandasActualizadasCollector. Only orders whose id is
 * not yet present are appended.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CocinaTemporal
import kotlinx.coroutines.flow.FlowCollector

internal class ComandasNuevasCollector(private val viewModel: FoodViewModel) : FlowCollector<List<CocinaTemporal>> {
    override suspend fun emit(nuevas: List<CocinaTemporal>) {
        Log.d("FoodViewModel", "📥 Socket event: nuevasComandas (${nuevas.size})")
        // Local lookups need a branch id, so with no branch selected the event is ignored.
        val sId = viewModel._selectedSucursalId.value ?: return
        
        val localProductos = viewModel.repository.getProductosLocalDirect(sId)
        val localMesas = viewModel.repository.getMesasLocalDirect(sId)
        
        val enrichedNuevas = nuevas.map { temporal ->
            // Placeholder names ("Plato #..", "Producto #..") are replaced by the known product name
            var pName = temporal.producto_nombre
            if (pName != null && (pName.startsWith("Plato #") || pName.startsWith("Producto #"))) {
                pName = null
            }

            if (pName == null) {
                val producto = localProductos.find { it.id == temporal.id_producto_agrupado }
                pName = if (producto != null) producto.nombre
                    else viewModel._combinedProductos.value.find { it.id == temporal.id_producto_agrupado }?.nombre
            }

            var mName = temporal.mesa_nombre
            if (mName == null || mName.startsWith("Mesa #null") || mName.startsWith("Mesa #")) {
                // Any "Mesa #" placeholder is swapped for the local table name found by id_mesa,
                // or kept if none matches.
                mName = localMesas.find { it.id == temporal.id_mesa }?.nombre ?: mName
            }

            temporal.copy(
                mesa_nombre = mName,
                producto_nombre = pName ?: temporal.producto_nombre
            )
        }

        // Unlike the update and delete paths, a non-Success state starts from an empty list, so
        // this event alone can create the list.
        val current = (viewModel._cocinaComandasState.value as? NetworkResult.Success)?.data ?: emptyList()
        val updated = current.toMutableList()
        for (newItem in enrichedNuevas) {
            // An id already in the list keeps its existing entry, so a repeated event neither
            // duplicates nor overwrites it.
            if (updated.none { it.id == newItem.id }) {
                updated.add(newItem)
            }
        }
        viewModel._cocinaComandasState.value = NetworkResult.Success(updated)
    }
}
