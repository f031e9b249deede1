/*
 * Suspend function object that turns a (location id, warehouse id, search) triple into location
 * results, emitting one Error for a null location id and otherwise the repository's locations flow
 * unchanged.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Ubicacion

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Loads the locations; a zero id means no filter. */
class InventarioUbicacionesLoader(private val viewModel: InventarioViewModel) : suspend (FlowCollector<NetworkResult<List<Ubicacion>>>, Triple<Long?, Long, String?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NetworkResult<List<Ubicacion>>>, value: Triple<Long?, Long, String?>) {
        val (idUbicacion, idAlmacen, busqueda) = value
        collector.emitAll(if (idUbicacion == null) flowOf(
            NetworkResult.Error("No hay sesión activa")
        ) else {
            // Only the warehouse id is changed: 0 becomes null, so (2, 0, "a") calls
            // getUbicaciones(2, null, "a"), while the search passes through as is, null included.
            viewModel.inventarioRepository.getUbicaciones(
                idUbicacion,
                idAlmacen.takeIf { it != 0L },
                busqueda
            )
        })
    }
}
