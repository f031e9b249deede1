package com.zentavan.jeloda.data.repository

import android.util.Log
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Producto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Offline-first product lookup:
 * 1. Emit Loading.
 * 2. Query local Room database for cached items matching parameters.
 * 3. If the cache is empty (or forceRefresh is true), fetch the first page from the API.
 * 4. On network success, persist the items to Room and emit them.
 * 5. Otherwise serve the cached items.
 */
internal suspend fun FlowCollector<NetworkResult<List<Producto>>>.getProductosFlow(
    repository: ProductoRepository,
    idEmpresa: Long,
    searchQuery: String,
    idCategoria: Long?,
    idMarca: Long?,
    forceRefresh: Boolean
) {
    emit(NetworkResult.Loading)

    // 2. Read from Room first
    val localEntities = withContext(Dispatchers.IO) {
        repository.productoDao.getProductosFiltered(idEmpresa, searchQuery, idCategoria, idMarca)
    }
    val localDomain = localEntities.map { it.toDomain() }

    // A filter that matches no cached rows also triggers a network fetch.
    if (localDomain.isEmpty() || forceRefresh) {
        try {
            Log.d(repository.TAG, "Fetching products from API for Empresa: $idEmpresa")
            // Only the first page is requested, so anything past it is never stored by this call.
            val response = repository.apiService.getProductosPaginated(
                idEmpresa,
                1,
                1000,
                searchQuery.ifBlank { null },
                idCategoria,
                idMarca
            )

            if (response.success && response.data != null) {
                val apiProducts = response.data!!
                
                // 4. Persist to DB
                withContext(Dispatchers.IO) {
                    // Only clear on an unfiltered refresh
                    if (searchQuery.isBlank() && idCategoria == null && idMarca == null) {
                        // Clear only on an unfiltered refresh, because a filtered response is a
                        // subset and clearing would drop cached items outside the filter.
                        repository.productoDao.clearProductos(idEmpresa)
                    }
                    repository.productoDao.insertProductos(apiProducts.map { it.toEntity() })
                }
                // Emits the API list directly rather than re-reading the rows just stored.
                emit(NetworkResult.Success(apiProducts))
            } else {
                // An unsuccessful response reports an error even when cached items exist; only an
                // exception falls back to the cache.
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener productos de la API"))
            }
        } catch (e: Exception) {
            Log.e(repository.TAG, "Failed to fetch products from API, serving cache", e)
            // Fall back to local data even on network failure!
            if (localDomain.isNotEmpty()) {
                emit(NetworkResult.Success(localDomain))
            } else {
                emit(NetworkResult.Error("Sin conexión y sin caché local disponible: ${e.localizedMessage}", e))
            }
        }
    } else {
        // 5. Serve local results directly
        Log.d(repository.TAG, "Serving products from Room cache: ${localDomain.size} items")
        emit(NetworkResult.Success(localDomain))
    }
}
