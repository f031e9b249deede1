/*
 * Emits `Loading`, then the cached orders as an early `Success` when an unfiltered first page of a
 * branch is requested, then the network result. A non-empty first page from the network is written
 * to the cache before its `Success` is emitted, so collectors may see two `Success` values, cached
 * first and fresh second.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Stale-while-revalidate para órdenes de servicio paginadas.
 * Solo lee la caché en la página 1 sin búsqueda ni filtro de estado.
 */
internal fun OrdenServicioRepository.getOrdenesPaginatedFlow(
    page: Int,
    search: String?,
    idSucursal: Long?,
    estado: String?,
    idEmpresa: Long,
    prioridad: String?,
    idTercero: Long?,
    idEmpleado: Long?,
    desde: String?,
    hasta: String?,
    limit: Int
): Flow<NetworkResult<OrdenesPaginatedResponse>> = flow {
    emit(NetworkResult.Loading)

    // Emitir caché primero (solo página 1, sin búsqueda ni filtros)
    if (page == 1 && search.isNullOrBlank() && idSucursal != null && estado == null &&
        prioridad == null && idTercero == null && idEmpleado == null && desde == null && hasta == null) {
        // The DAO read runs on `Dispatchers.IO`, and the condition above guarantees a non-null
        // `idSucursal` for the `!!` in the local lookup.
        val localEntities = withContext(Dispatchers.IO) {
            getOrdenesPaginatedLocalEntities(idSucursal)
        }
        if (localEntities.isNotEmpty()) {
            // The cached rows are shown as one complete page, so 12 rows give `total=12`, `page=1`
            // and `totalPages=1`.
            emit(NetworkResult.Success(OrdenesPaginatedResponse(
                data = localEntities.map { it.toDomain() },
                total = localEntities.size.toLong(),
                page = 1,
                totalPages = 1
            )))
        }
    }

    // Llamada de red con parámetros explícitos
    try {
        val response = apiService.getOrdenesServicioPaginated(
            idEmpresa = idEmpresa,
            idSucursal = idSucursal,
            estado = estado,
            prioridad = prioridad,
            idTercero = idTercero,
            idEmpleado = idEmpleado,
            search = search,
            desde = desde,
            hasta = hasta,
            page = page,
            limit = limit
        )
        // Only a non-empty first page is cached, so an empty result never clears the stored rows.
        if (page == 1 && response.data.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                getOrdenesPaginatedCache(idSucursal, estado, search, response)
            }
        }
        emit(NetworkResult.Success(response))
    } catch (e: Exception) {
        // Exceptions from the request or the cache write become an `Error`, possibly after a
        // cached `Success` was already emitted.
        emit(NetworkResult.Error("Error al cargar órdenes de servicio: ${e.localizedMessage}", e))
    }
}
