/*
 * Emits Loading, then exactly one POS inventory result for a branch. Local Room rows are read on
 * the IO dispatcher first, and when they can answer the request alone they are emitted and the API
 * is skipped. Otherwise the API is queried, a successful unfiltered first page rewrites the cache,
 * and failures fall back to the cached rows.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.InventarioPosRequest
import com.zentavan.jeloda.data.model.InventarioPosResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InventarioPosFlow(
    private val repository: InventarioRepository,
    private val forceRefresh: Boolean,
    private val search: String,
    private val idEmpresa: Long,
    private val sucursalId: Long,
    private val page: Int,
    private val limit: Int
) {
    suspend operator fun invoke(collector: FlowCollector<NetworkResult<InventarioPosResponse>>) {
        collector.emit(NetworkResult.Loading)

        // 1. Read local Room cache first
        val localEntities = withContext(Dispatchers.IO) {
            PosItemsFilteredQuery(repository, sucursalId, search).invoke()
        }
        val localDomain = localEntities.map { it.toDomain() }

        // The cache answers alone only when it is non-empty, not forced, unsearched, on page one
        // and under limit: with limit 50, 30 cached rows fit on one page, but 50 could hide
        // further pages on the server.
        if (localDomain.isNotEmpty() && !forceRefresh && search.isBlank() && page == 1 && localDomain.size < limit) {
            android.util.Log.d(repository.TAG, "Serving POS catalog from Room cache: ${localDomain.size} items")
            collector.emit(
                NetworkResult.Success(
                    InventarioPosResponse(localDomain, localDomain.size, 1, 1, false)
                )
            )
            return
        }

        // 2. Try network. The cache holds only page one, so it stands in for page one only.
        val cachedPage = localDomain.takeIf { it.isNotEmpty() && page == 1 }
            ?.let { NetworkResult.Success(InventarioPosResponse(it, it.size, 1, 1, false)) }
        val result: NetworkResult<InventarioPosResponse> = try {
            val request = InventarioPosRequest(
                idEmpresa,
                sucursalId,
                page,
                limit,
                search.ifBlank { null }
            )
            val response = repository.apiService.getInventarioPos(request)

            if (response.success && response.data != null) {
                val data = response.data
                // Only a full, unfiltered first page replaces the cached catalog
                if (search.isBlank() && page == 1) {
                    withContext(Dispatchers.IO) {
                        InventarioPosCacheSaver(repository, sucursalId, data).invoke()
                    }
                }
                NetworkResult.Success(data)
            } else {
                // A failed reply falls back to the cached first page when there is one, otherwise
                // it reports the server message or a default text.
                cachedPage ?: NetworkResult.Error(response.mensaje ?: "Error al obtener inventario POS")
            }
        } catch (e: Exception) {
            android.util.Log.e(repository.TAG, "Failed to fetch POS inventory from API", e)
            // Exceptions get the same fallback, and the exception is attached to the error when no
            // cached page exists.
            cachedPage ?: NetworkResult.Error("Sin conexión y sin caché local: ${e.localizedMessage}", e)
        }
        collector.emit(result)
    }
}
