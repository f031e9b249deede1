/*
 * Builds a cold flow of sub-locations for a company, optionally narrowed by branch, location and
 * search text. After Loading it emits the filtered cached rows, unless they are empty or
 * forceRefresh is set. Otherwise it queries the API, syncs the result into the cache and emits it,
 * and falls back to the cache on exceptions.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.SubUbicacion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal fun InventarioRepository.getSubUbicacionesFlow(
    forceRefresh: Boolean,
    idEmpresa: Long,
    idSucursal: Long?,
    idUbicacion: Long?,
    search: String?
) = flow<NetworkResult<List<SubUbicacion>>> {
    emit(NetworkResult.Loading)
    // Cached rows are filtered in memory by case-insensitive match on nombre, codigo or
    // descripcion; a null or blank search keeps every row.
    val local = withContext(Dispatchers.IO) {
        loadSubUbicaciones(this@getSubUbicacionesFlow, idEmpresa, idSucursal, idUbicacion)
    }.map { it.toDomain() }.filter { ubicacion ->
        search.isNullOrBlank() ||
                ubicacion.nombre.contains(search, ignoreCase = true) ||
                ubicacion.codigo?.contains(search, ignoreCase = true) == true ||
                ubicacion.descripcion?.contains(search, ignoreCase = true) == true
    }

    if (local.isNotEmpty() && !forceRefresh) {
        emit(NetworkResult.Success(local))
        return@flow
    }

    try {
        val response = apiService.getSubUbicaciones(
            idEmpresa,
            idSucursal?.takeIf { it > 0 },
            idUbicacion?.takeIf { it > 0 },
            search?.takeIf { it.isNotBlank() }
        )
        val data = response.data
        // An unsuccessful or data-less response emits Error without updating the cache or falling
        // back to local rows.
        if (!response.success || data == null) {
            emit(NetworkResult.Error(response.mensaje ?: "Error al obtener sub-ubicaciones"))
            return@flow
        }
        withContext(Dispatchers.IO) {
            syncSubUbicaciones(idSucursal, idUbicacion, this@getSubUbicacionesFlow, idEmpresa, data)
        }
        emit(NetworkResult.Success(data))
    } catch (e: Exception) {
        // On failure, fall back to the locally cached results if there are any
        if (local.isNotEmpty()) {
            emit(NetworkResult.Success(local))
        } else {
            emit(NetworkResult.Error("Error al consultar sub-ubicaciones: ${e.localizedMessage}", e))
        }
    }
}
