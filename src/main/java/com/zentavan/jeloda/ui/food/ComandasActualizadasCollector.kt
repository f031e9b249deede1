/*
 * Merges updated kitchen orders from a socket event into the current list. Each incoming order
 * first gets its product and table names filled in from the selected branch's local data. It then
 * replaces any entry with the same id. Nothing happens unless a branch is selected and the list is
 * already in Success.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CocinaTemporal
import kotlinx.coroutines.flow.FlowCollector

internal class ComandasActualizadasCollector(private val viewModel: FoodViewModel) : FlowCollector<List<CocinaTemporal>> {
    override suspend fun emit(actualizadas: List<CocinaTemporal>) {
        Log.d("FoodViewModel", "📥 Socket event: updateComanda (${actualizadas.size})")
        // Local lookups need a branch id, so with no branch selected the event is ignored.
        val sId = viewModel._selectedSucursalId.value ?: return
        
        val localProductos = viewModel.repository.getProductosLocalDirect(sId)
        val localMesas = viewModel.repository.getMesasLocalDirect(sId)
        
        val enrichedActualizadas = actualizadas.map { temporal ->
            // Placeholder names ("Plato #..", "Producto #..") are replaced by the known product name
            var pName = temporal.producto_nombre
            if (pName != null && (pName.startsWith("Plato #") || pName.startsWith("Producto #"))) {
                pName = null
            }

            if (pName == null) {
                val producto = localProductos.find { it.id == temporal.id_producto_agrupado }
                // Local products are tried first, then _combinedProductos. If neither has the id,
                // copy keeps the original name, placeholder included.
                pName = if (producto != null) producto.nombre
                    else viewModel._combinedProductos.value.find { it.id == temporal.id_producto_agrupado }?.nombre
            }
            
            var mName = temporal.mesa_nombre
            // The "Mesa #" prefix also covers "Mesa #null", so any numbered placeholder is looked
            // up by id_mesa. If no local table matches, the placeholder stays.
            if (mName == null || mName.startsWith("Mesa #null") || mName.startsWith("Mesa #")) {
                mName = localMesas.find { it.id == temporal.id_mesa }?.nombre ?: mName
            }

            temporal.copy(
                mesa_nombre = mName,
                producto_nombre = pName ?: temporal.producto_nombre
            )
        }

        val current = (viewModel._cocinaComandasState.value as? NetworkResult.Success)?.data ?: return
        val updateIds = enrichedActualizadas.map { it.id }.toSet()
        // Updated orders move to the end: [A, B, C] with an updated B becomes [A, C, B'].
        val newData = current.filter { it.id !in updateIds } + enrichedActualizadas
        viewModel._cocinaComandasState.value = NetworkResult.Success(newData)
    }
}
