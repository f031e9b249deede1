/*
 * Emits the brands of one company as NetworkResult states: Loading first, then either the cached
 * brands or the API result, which is saved before it is emitted; if the request throws, the cached
 * brands are used instead.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Marca
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal fun ProductoRepository.getMarcasFlow(forceRefresh: Boolean, search: String?, idEmpresa: Long): Flow<NetworkResult<List<Marca>>> = flow {
    emit(NetworkResult.Loading)

    val localData = withContext(Dispatchers.IO) { getMarcasCached(this@getMarcasFlow, idEmpresa) }.map { it.toDomain() }

    // The cache answers alone only when it is nonempty, no refresh is forced and there is no
    // search; a blank search such as " " counts as no search.
    if (localData.isNotEmpty() && !forceRefresh && search.isNullOrBlank()) {
        emit(NetworkResult.Success(localData))
        return@flow
    }

    try {
        val apiSearch = search?.takeIf { it.isNotBlank() }
        val response = apiService.getMarcasForEmpresa(idEmpresa, apiSearch)
        val data = response.data
        if (response.success && data != null) {
            withContext(Dispatchers.IO) { getMarcasSave(search, this@getMarcasFlow, idEmpresa, data) }
            emit(NetworkResult.Success(data))
        } else {
            emit(NetworkResult.Error(response.mensaje ?: "Error al obtener marcas"))
        }
    } catch (e: Exception) {
        // Only thrown errors fall back to the cache; a response with success false emits Error.
        if (localData.isNotEmpty()) {
            emit(NetworkResult.Success(localData))
        } else {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }
}
