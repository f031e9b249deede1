/*
 * Serves lists and single records of terceros from the local Room cache through TerceroDao, and
 * falls back to ApiService when the cache has nothing or a refresh is forced. Records fetched,
 * created or updated through the API are written back into that cache. The two list methods are
 * cold flows that emit Loading first, then a Success or Error, while the suspend methods return
 * one NetworkResult. Create, update and delete call the API first and touch the cache only after
 * the server reports success. Exceptions are caught and turned into Error results rather than
 * thrown.
 */
package com.zentavan.jeloda.data.repository

import android.util.Log
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.TerceroDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.NitResponse
import com.zentavan.jeloda.data.model.Tercero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class TerceroRepository(
    private val apiService: ApiService,
    private val terceroDao: TerceroDao
) {
    private val TAG = "TerceroRepository"

    /**
     * Returns cached matches for idEmpresa and query unless forceRefresh is set or the cache read
     * came back empty, in which case it asks the API. If that call throws, any rows already read
     * from the cache are still emitted as Success, so a forced refresh while offline yields stale
     * data instead of an error.
     */
    fun getTerceros(idEmpresa: Long, query: String, forceRefresh: Boolean = false): Flow<NetworkResult<List<Tercero>>> = flow {
        emit(NetworkResult.Loading)
        // The DAO read is moved to Dispatchers.IO because a flow builder runs in the collector's
        // context, which may be the main thread.
        val localEntities = withContext(Dispatchers.IO) { terceroDao.getTercerosFiltered(idEmpresa, query) }
        val localDomainData = localEntities.map { it.toDomain() }
        
        if (localDomainData.isNotEmpty() && !forceRefresh) {
            Log.d(TAG, "Serving terceros from Room: ${localDomainData.size} items")
            emit(NetworkResult.Success(localDomainData))
            return@flow
        }
        try {
            Log.d(TAG, "Fetching terceros from API for Empresa: $idEmpresa")
            val response = apiService.getTercerosPaginated(idEmpresa, 1, 200, query)
            if (response.success) {
                val apiData = response.data
                withContext(Dispatchers.IO) {
                    // Only a blank-query fetch calls clearTerceros before inserting, so a narrowed
                    // search adds rows without wiping cached rows the query did not match.
                    if (query.isBlank()) { terceroDao.clearTerceros(idEmpresa) }
                    terceroDao.insertTerceros(apiData.map { it.toEntity() })
                }
                // The API list is emitted directly instead of re-reading Room, so the result
                // reflects only this fetch.
                emit(NetworkResult.Success(apiData))
            } else {
                emit(NetworkResult.Error("Error al obtener terceros"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch terceros from API", e)
            if (localDomainData.isNotEmpty()) {
                emit(NetworkResult.Success(localDomainData))
            } else {
                emit(NetworkResult.Error("Sin conexión: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Follows the same cache-first flow as getTerceros, but only the cache read filters by tipo.
     * The API request carries no type, so it returns terceros of every kind.
     */
    fun getTercerosByType(idEmpresa: Long, tipo: String, query: String, forceRefresh: Boolean = false): Flow<NetworkResult<List<Tercero>>> = flow {
        emit(NetworkResult.Loading)
        val localEntities = withContext(Dispatchers.IO) { terceroDao.getTercerosFilteredByType(idEmpresa, tipo, query) }
        val localDomainData = localEntities.map { it.toDomain() }
        
        if (localDomainData.isNotEmpty() && !forceRefresh) {
            emit(NetworkResult.Success(localDomainData))
            return@flow
        }
        
        try {
            val response = apiService.getTercerosPaginated(idEmpresa, 1, 200, query)
            if (response.success) {
                val apiData = response.data
                // All fetched terceros are cached before the type filter runs, so a later lookup
                // of another type can be served from Room.
                withContext(Dispatchers.IO) { terceroDao.insertTerceros(apiData.map { it.toEntity() }) }
                
                // Solo terceros del tipo pedido o de tipo AMBOS
                val filteredData = apiData.filter { it.tipo == tipo || it.tipo == "AMBOS" }
                
                // For example, with tipo "X", records typed "X" or "AMBOS" are kept and all others
                // are dropped.
                emit(NetworkResult.Success(filteredData))
            } else {
                emit(NetworkResult.Error("Error al obtener terceros"))
            }
        } catch (e: Exception) {
            if (localDomainData.isNotEmpty()) {
                emit(NetworkResult.Success(localDomainData))
            } else {
                emit(NetworkResult.Error("Sin conexión: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * A cached row is returned as is and never refreshed. Only a cache miss reaches the network,
     * and the fetched record is then stored so the next call stays local.
     */
    suspend fun getTerceroById(id: Long): NetworkResult<Tercero> {
        val cached = withContext(Dispatchers.IO) { terceroDao.getTerceroById(id) }
        if (cached != null) return NetworkResult.Success(cached.toDomain())
        return try {
            val response = apiService.getTerceroById(id)
            // A success flag with null data counts as a failure, and the server's mensaje is used
            // as the error text when present.
            if (response.success && response.data != null) {
                val tercero = response.data
                withContext(Dispatchers.IO) { terceroDao.insertTerceros(listOf(tercero.toEntity())) }
                NetworkResult.Success(tercero)
            } else {
                NetworkResult.Error(response.mensaje ?: "Tercero no encontrado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Caches the record returned by the server rather than the argument, so the local copy matches
     * what the API saved.
     */
    suspend fun createTercero(tercero: Tercero): NetworkResult<Tercero> {
        return try {
            val response = apiService.createTercero(tercero)
            if (response.success && response.data != null) {
                val newTercero = response.data
                withContext(Dispatchers.IO) { terceroDao.insertTerceros(listOf(newTercero.toEntity())) }
                NetworkResult.Success(newTercero)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear tercero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun updateTercero(id: Long, tercero: Tercero): NetworkResult<Tercero> {
        return try {
            val response = apiService.updateTercero(id, tercero)
            if (response.success && response.data != null) {
                val updatedTercero = response.data
                withContext(Dispatchers.IO) { terceroDao.insertTerceros(listOf(updatedTercero.toEntity())) }
                NetworkResult.Success(updatedTercero)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar tercero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Mirrors a successful delete as a local soft delete: the cached entity, if any, is
     * re-inserted as a copy with eliminado set to "si". A tercero that was never cached leaves
     * Room untouched.
     */
    suspend fun deleteTercero(id: Long, idEmpresa: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteTercero(id)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    val entity = terceroDao.getTerceroById(id)
                    if (entity != null) {
                        terceroDao.insertTerceros(listOf(entity.copy(eliminado = "si")))
                    }
                }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar tercero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /** Consulta la información de un NIT a través del ApiService */
    suspend fun consultarNit(nit: String): NetworkResult<NitResponse> {
        return try {
            val response = apiService.consultarNit(nit)
            // Success depends on a non-null nit in the response rather than on a success flag, and
            // the result is not cached.
            if (response.nit != null) {
                NetworkResult.Success(response)
            } else {
                NetworkResult.Error("NIT no encontrado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al consultar el NIT: ${e.localizedMessage}", e)
        }
    }
}
