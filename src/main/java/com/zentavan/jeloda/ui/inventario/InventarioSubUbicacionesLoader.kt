/*
 * Suspend function object that turns a (location id, (parent id, warehouse id), search) triple
 * into sub-location results: a null location id yields one Error and ends, otherwise the
 * repository flow is emitted in full.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.SubUbicacion

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Loads the sub-locations; zero ids mean no filter. */
class InventarioSubUbicacionesLoader(private val viewModel: InventarioViewModel) : suspend (FlowCollector<NetworkResult<List<SubUbicacion>>>, Triple<Long?, Pair<Long, Long?>, String?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NetworkResult<List<SubUbicacion>>>, value: Triple<Long?, Pair<Long, Long?>, String?>) {
        val (idUbicacion, rest, busqueda) = value
        val (idPadre, idAlmacen) = rest
        collector.emitAll(if (idUbicacion == null) flowOf(
            NetworkResult.Error("No hay sesión activa")
        ) else {
            // A zero parent or warehouse id becomes null before the call, so (5, (0, 3), null)
            // calls getSubUbicaciones(5, null, 3, null).
            viewModel.inventarioRepository.getSubUbicaciones(
                idUbicacion,
                idPadre.takeIf { it != 0L },
                idAlmacen?.takeIf { it != 0L },
                busqueda
            )
        })
    }
}
