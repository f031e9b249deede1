package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Lote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Emits Loading first, then exactly one Success or Error. An empty cache always goes to the
 * network, even without forceRefresh.
 */
internal suspend fun FlowCollector<NetworkResult<List<Lote>>>.emitLotes(
    forceRefresh: Boolean,
    repository: InventarioRepository,
    idEmpresa: Long,
    sucursalId: Long
) {
    emit(NetworkResult.Loading)

    // 1. OFFLINE FIRST: Cargar de SQLite
    val cachedEntities = withContext(Dispatchers.IO) {
        repository.loteDao.getLotes(sucursalId)
    }
    val cachedLotes = cachedEntities.map { it.toDomain() }

    // Si hay datos en caché y no se fuerza el refresco, devolvemos caché y terminamos.
    if (cachedLotes.isNotEmpty() && !forceRefresh) {
        emit(NetworkResult.Success(cachedLotes))
        return
    }

    // 2. INTENTO DE RED
    try {
        val response = repository.apiService.getLotes(idEmpresa, sucursalId)

        // A success flag with null data is treated as an error.
        if (response.success && response.data != null) {
            // Guardar nuevos datos en caché
            withContext(Dispatchers.IO) {
                LoteCacheSaver(repository, sucursalId, response.data).invoke()
            }
            // Emits the API list directly rather than re-reading the cache.
            emit(NetworkResult.Success(response.data))
        } else {
            emit(NetworkResult.Error(response.mensaje ?: "Error al obtener lotes"))
        }
    } catch (e: Exception) {
        // Fallo: si hay caché, la usamos como último recurso.
        if (cachedLotes.isNotEmpty()) {
            // Cached lots are returned even when forceRefresh was requested.
            emit(NetworkResult.Success(cachedLotes))
        } else {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }
}
