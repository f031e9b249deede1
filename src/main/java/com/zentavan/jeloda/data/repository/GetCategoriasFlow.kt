/*
 * Emits Loading, then serves categories for one company either from the local cache or from the
 * API. A non-forced request with no search text and a non-empty cache ends on the cached list.
 * Otherwise the API result is saved through getCategoriasSave and emitted. Any exception falls
 * back to the cached list when it has entries.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Categoria
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal suspend fun  FlowCollector<NetworkResult<List<Categoria>>>.getCategoriasFlow(
    forceRefresh: Boolean,
    search: String?,
    repository: ProductoRepository,
    idEmpresa: Long
) {
    emit(NetworkResult.Loading)

    val cached = withContext(Dispatchers.IO) {
        getCategoriasCached(repository, idEmpresa)
    }
    val cachedDomain = cached.map { it.toDomain() }
    // A non-blank search skips this early return even when the cache is filled, because the cache
    // only holds the unfiltered list.
    if (cachedDomain.isNotEmpty() && !forceRefresh) {
        if (search.isNullOrBlank()) {
            emit(NetworkResult.Success(cachedDomain))
            return
        }
    }

    try {
        // Blank search text is sent as null rather than as an empty or whitespace string.
        val q = search?.takeIf { it.isNotBlank() }
        val response = repository.apiService.getCategoriasForEmpresa(idEmpresa, q)

        if (response.success && response.data != null) {
            val categorias = response.data


            withContext(Dispatchers.IO) {
                getCategoriasSave(search, repository, idEmpresa, categorias)
            }

            emit(NetworkResult.Success(categorias))

        } else {
            emit(NetworkResult.Error(response.mensaje ?: "Error al obtener categorías"))
        }
    } catch (e: Exception) {
        // Fall back to the cached list when the network call fails
        if (cachedDomain.isNotEmpty()) {
            emit(NetworkResult.Success(cachedDomain))
        } else {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }
}
