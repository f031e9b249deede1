/*
 * Serves inventory, POS catalogue, kardex, traslados, lotes, ubicaciones, sub-ubicaciones and
 * stock totals by calling ApiService and turning each outcome into a NetworkResult. Flow-returning
 * methods emit Loading first and then one Success or Error; suspend methods return a single
 * result. Several reads store a successful response in the matching DAO and, when the network call
 * throws, read that DAO back as an offline fallback. Create, update and delete methods for lotes,
 * ubicaciones and sub-ubicaciones copy the server's answer into the same DAOs only after the
 * server reports success. The DAOs are the shared state, keyed by sucursal or empresa, so a cache
 * filled by one method can feed the fallback of another: the POS cache written by
 * getInventarioPosScroll is the one getInventarioPos pages through offline.
 */
package com.zentavan.jeloda.data.repository

import android.util.Log

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.InventarioDao
import com.zentavan.jeloda.data.database.dao.InventarioPosDao
import com.zentavan.jeloda.data.database.dao.LoteDao
import com.zentavan.jeloda.data.database.dao.SubUbicacionDao
import com.zentavan.jeloda.data.database.dao.TrasladoDao
import com.zentavan.jeloda.data.database.dao.UbicacionDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ActualizarLotePayload
import com.zentavan.jeloda.data.model.ConfirmarRecepcionPayload
import com.zentavan.jeloda.data.model.CrearInventarioLotePayload
import com.zentavan.jeloda.data.model.CrearLoteRequest
import com.zentavan.jeloda.data.model.CrearTrasladoPayload
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioPosRequest
import com.zentavan.jeloda.data.model.InventarioPosResponse
import com.zentavan.jeloda.data.model.InventarioPosScrollResponse
import com.zentavan.jeloda.data.model.InventarioSinStockItem
import com.zentavan.jeloda.data.model.InventarioTotales
import com.zentavan.jeloda.data.model.Kardex
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.LotesPaginatedResponse
import com.zentavan.jeloda.data.model.SubUbicacion
import com.zentavan.jeloda.data.model.SubUbicacionRequest
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.TrasladosPaginatedResponse
import com.zentavan.jeloda.data.model.Ubicacion

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Takes one API service plus one DAO per cached data set; the fields are internal, so code in the
 * same module can reach them, as LoadLocalInventarioEntities does when it is handed this
 * repository.
 */
class InventarioRepository(
    internal val apiService: ApiService,
    internal val inventarioDao: InventarioDao,
    internal val inventarioPosDao: InventarioPosDao,
    internal val trasladoDao: TrasladoDao,
    internal val loteDao: LoteDao,
    internal val ubicacionDao: UbicacionDao,
    internal val subUbicacionDao: SubUbicacionDao
) {
    /**
     * Tag passed to every Log call in this class.
     */
    internal val TAG = "InventarioRepository"

    /** The totals result under the name InventarioTotalesLoader reads it by. */
    typealias ProductosResponse = InventarioTotales

    /**
     * Fetches the inventory of one sucursal, caches it and falls back to that cache when the call
     * throws. The offline path is given onlyWithoutStock and search but not categoriaId, so cached
     * results are not narrowed by categoría.
     */
    fun getInventario(
        idEmpresa: Long,
        sucursalId: Long,
        search: String,
        onlyWithoutStock: Boolean = false,
        forceRefresh: Boolean = false,
        categoriaId: Long? = null
    ): Flow<NetworkResult<List<Inventario>>> {
        return flow {
            emit(NetworkResult.Loading)
            try {
                // Empresa and sucursal are always sent; the optional keys below are added only
                // when set. For example, search "  " adds no search key, and onlyWithoutStock =
                // true adds solo_sin_stock = "1".
                val getParams = mutableMapOf(
                    "id_empresa" to idEmpresa.toString(),
                    "id_sucursal" to sucursalId.toString()
                )

                if (onlyWithoutStock) {
                    getParams["solo_sin_stock"] = "1"
                }
                if (search.isNotBlank()) {
                    getParams["search"] = search
                }
                // Any non-null categoriaId is sent as-is, 0 included, unlike the sin-stock and
                // totals methods that drop ids of 0 or less.
                categoriaId?.let { getParams["categoria"] = it.toString() }

                val response = apiService.getInventario(getParams)
                // Both the success flag and non-null data are required; a successful response with
                // null data lands in the Error branch with the server's mensaje or the default
                // text.
                if (response.success && response.data != null) {
                    // Guardar en base de datos local
                    inventarioDao.clearInventarios(sucursalId)
                    inventarioDao.insertInventarios(response.data.map { it.toEntity() })
                    // Emits the network list itself, not a re-read of the cache.
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "Error desconocido al obtener inventario"))
                }
            } catch (e: Exception) {
                // This catch also covers failures of the DAO writes above, so a failed cache write
                // is handled the same way as a network failure and serves the cache.
                Log.e(TAG, "Failed to fetch inventory from API, checking local cache for sucursal $sucursalId", e)

                val cached = kotlinx.coroutines.withContext(Dispatchers.IO) {
                    LoadLocalInventarioEntities(onlyWithoutStock, this@InventarioRepository, sucursalId, search).invoke(this)
                }
                // An empty cache is reported as an Error rather than as Success with an empty
                // list, so the caller shows the offline message instead of an empty inventory.
                if (cached.isNotEmpty()) {
                    Log.d(TAG, "Serving $sucursalId items from local cache: ${cached.size} items")
                    emit(NetworkResult.Success(cached.map { it.toDomain() }))
                } else {
                    emit(NetworkResult.Error("No hay conexión a internet y no se encontraron artículos en la base de datos local. Conéctese a una red estable y descargue los elementos primero."))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Page-based POS listing. Online, it returns the server's page unchanged and writes nothing to
     * the cache. Offline, it pages through the POS cache locally, and that cache is filled only by
     * getInventarioPosScroll.
     */
    fun getInventarioPos(
        idEmpresa: Long,
        sucursalId: Long,
        search: String = "",
        page: Int = 1,
        limit: Int = 20,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<InventarioPosResponse>> {
        return flow {
            emit(NetworkResult.Loading)
            try {
                // A blank search is sent as null through takeIf.
                val response = apiService.getInventarioPos(InventarioPosRequest(
                    idEmpresa = idEmpresa,
                    sucursalId = sucursalId,
                    search = search.takeIf { it.isNotBlank() },
                    page = page,
                    limit = limit
                ))
                if (response.success && response.data != null) {
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "Error desconocido al obtener inventario"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch POS inventory from API, checking local cache", e)
                
                // Counts what the DAO returns for this sucursal with an empty search argument. It
                // runs on IO because the whole flow is moved there by flowOn.
                val cacheCount = inventarioPosDao.getPosItemsFiltered(sucursalId, "").size
                // This message appears only when all three conditions hold. With forceRefresh
                // false and an empty cache, the code falls through to the paging below, gets no
                // items and emits the generic no-connection error instead.
                if (forceRefresh && cacheCount == 0 && page == 1) {
                    emit(NetworkResult.Error("Esta lista aún no se cargó en este dispositivo. Diríjase a una sucursal con buena conexión a internet para descargar la lista por primera vez."))
                } else {
                    // Filtrar en caché local en base al page y limit
                    val allFiltered = kotlinx.coroutines.withContext(Dispatchers.IO) {
                        inventarioPosDao.getPosItemsFiltered(sucursalId, search)
                    }
                    
                    // Turns the 1-based page into a list offset: page 3 with limit 20 gives offset
                    // 40, and with 45 cached matches drop(40).take(20) yields the last 5 items.
                    val offset = (page - 1) * limit
                    // Asking past the end gives an empty page, which becomes the no-connection
                    // error below rather than an empty Success.
                    val pagedItems = if (offset >= allFiltered.size) {
                        emptyList()
                    } else {
                        allFiltered.drop(offset).take(limit)
                    }

                    if (pagedItems.isNotEmpty()) {
                        Log.d(TAG, "Serving POS items from local cache: ${pagedItems.size} items")
                        // Rounds up so a partial last page counts. With 45 items and limit 20,
                        // totalPages is ceil(2.25) = 3, so hayMas is true for page 2 and false for
                        // page 3.
                        val totalPages = ceil(allFiltered.size.toDouble() / limit.toDouble()).toInt()
                        emit(NetworkResult.Success(
                            InventarioPosResponse(
                                data = pagedItems.map { it.toDomain() },
                                hayMas = page < totalPages,
                                total = allFiltered.size,
                                page = page,
                                limit = limit
                            )
                        ))
                    } else {
                        // Reached both when the cache has no matches and when the requested page
                        // lies beyond them.
                        emit(NetworkResult.Error("No hay conexión a internet y no se encontraron artículos en la base de datos local. Conéctese a una red estable y descargue los elementos primero."))
                    }
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Cursor-based POS listing that returns a single result rather than a Flow. The API response
     * is wrapped in Success whole, with no success-flag or data check. The cache is refreshed only
     * from the first unfiltered page.
     */
    suspend fun getInventarioPosScroll(
        idEmpresa: Long,
        sucursalId: Long,
        search: String = "",
        cursor: String = "0",
        limit: Int = 20
    ): NetworkResult<InventarioPosScrollResponse> {
        return try {
            // Cursor and limit are always sent as strings; search is added only when it is not
            // blank.
            val getParams = mutableMapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to sucursalId.toString(),
                "cursor" to cursor,
                "limit" to limit.toString()
            )
            if (search.isNotBlank()) {
                getParams["search"] = search
            }

            val response = apiService.getInventarioPosScroll(getParams)
            // CACHING: Si es la primera página (cursor 0), guardamos en base de datos local para uso offline
            if (cursor == "0" && search.isBlank()) {
                // Only a request with cursor "0" and a blank search rewrites the cache. Later
                // pages and searched pages leave it alone, so the offline copy holds just the
                // first page, e.g. 20 items with the default limit. The inner try keeps a database
                // failure from discarding the network result.
                kotlinx.coroutines.withContext(Dispatchers.IO) {
                    try {
                        // Entities are tagged with sucursalId by toEntity, which lets
                        // getPosItemsFiltered find them per sucursal.
                        inventarioPosDao.clearPosItems(sucursalId)
                        inventarioPosDao.insertPosItems(response.data.map { it.toEntity(sucursalId) })
                    } catch (dbEx: Exception) {
                        Log.e(TAG, "Failed to cache POS items in DB", dbEx)
                    }
                }
            }

            NetworkResult.Success(response)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch POS inventory scroll, checking local cache", e)
            // LEER DE CACHE SI FALLA LA RED (OFFLINE/ERROR)
            val localEntities = kotlinx.coroutines.withContext(Dispatchers.IO) {
                inventarioPosDao.getPosItemsFiltered(sucursalId, search)
            }
            
            val localDomain = localEntities.map { it.toDomain() }
            if (localDomain.isNotEmpty()) {
                Log.d(TAG, "Serving POS items from local cache: ${localDomain.size} items")
                // The constructor arguments are positional: the cached items, null, false and the
                // item count.
                NetworkResult.Success(
                    InventarioPosScrollResponse(
                        localDomain,
                        null,
                        false,
                        localDomain.size
                    )
                )
            } else {
                // Reached when the cache has no matches for this sucursal and search; the original
                // exception is attached.
                NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
            }
        }
    }

    /**
     * Passes sucursalId through unchanged, null included; there is no cache, so a thrown exception
     * always ends in Error.
     */
    suspend fun getKardex(idProducto: Long, sucursalId: Long?): NetworkResult<List<Kardex>> {
        return try {
            val response = apiService.getKardexByProducto(idProducto, sucursalId)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al obtener Kardex")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching Kardex", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // TRASLADOS
    fun getTrasladosPaginated(
        idEmpresa: Long,
        idSucursal: Long? = null,
        estado: String? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Flow<NetworkResult<TrasladosPaginatedResponse>> = flow {
        // No flowOn is applied, so this flow runs in the collector's context. On success the whole
        // response, not just its data, is emitted, and a failure flag gets a fixed message with no
        // server mensaje.
        emit(NetworkResult.Loading)
        try {
            // Blank estado, date and search filters are sent as null, so an empty text field
            // counts as no filter.
            val response = apiService.getTrasladosPaginated(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                estado = estado?.takeIf { it.isNotBlank() },
                fechaInicio = fechaInicio?.takeIf { it.isNotBlank() },
                fechaFin = fechaFin?.takeIf { it.isNotBlank() },
                search = search?.takeIf { it.isNotBlank() },
                page = page,
                limit = limit
            )
            if (response.success) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error("Error al obtener lista de traslados"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching traslados paginados", e)
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Any response that arrives is treated as Success; only a thrown exception produces Error.
     */
    suspend fun getTrasladoById(id: Long): NetworkResult<Traslado> {
        return try {
            val response = apiService.getTrasladoById(id)
            NetworkResult.Success(response)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching traslado by id $id", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The Boolean is only ever true on success; failures come back as Error, never as
     * Success(false). No DAO is touched.
     */
    suspend fun createTraslado(payload: CrearTrasladoPayload): NetworkResult<Boolean> {
        return try {
            val response = apiService.createTraslado(payload)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear el traslado")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating traslado", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Same shape as createTraslado: true on the server's success flag, and the server mensaje or a
     * default text otherwise.
     */
    suspend fun confirmarRecepcion(id: Long, payload: ConfirmarRecepcionPayload): NetworkResult<Boolean> {
        return try {
            val response = apiService.confirmarRecepcion(id, payload)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al confirmar recepción del traslado")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error confirming reception of traslado", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Only the server state changes; no local traslado cache is updated here.
     */
    suspend fun anularTraslado(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.anularTraslado(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al anular traslado")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error cancelling traslado", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // LOTES
    fun getLotesPaginated(
        idEmpresa: Long,
        idSucursal: Long? = null,
        estado: String? = null,
        fechaDesde: String? = null,
        fechaHasta: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Flow<NetworkResult<LotesPaginatedResponse>> = flow {
        // Like the traslados list: a success flag emits the whole response, and a failure flag
        // gets a fixed message.
        emit(NetworkResult.Loading)
        try {
            // An idEmpresa of 0 or less is sent as null, e.g. 0 becomes null, while idSucursal is
            // passed through unchanged.
            val response = apiService.getLotesPaginated(
                idEmpresa = if (idEmpresa > 0L) idEmpresa else null,
                idSucursal = idSucursal,
                estado = estado?.takeIf { it.isNotBlank() },
                fechaDesde = fechaDesde?.takeIf { it.isNotBlank() },
                fechaHasta = fechaHasta?.takeIf { it.isNotBlank() },
                search = search?.takeIf { it.isNotBlank() },
                page = page,
                limit = limit
            )
            if (response.success) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error("Error al obtener lista de lotes"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching lotes paginados", e)
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Requires both the success flag and non-null data before returning the lote.
     */
    suspend fun getLoteById(id: Long): NetworkResult<Lote> {
        return try {
            val response = apiService.getLoteById(id)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al obtener detalle del lote")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching lote by id $id", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Unlike createLote, the created lote is not written to loteDao, so the offline getLotes
     * fallback does not see it until the next successful fetch.
     */
    suspend fun createInventarioLote(payload: CrearInventarioLotePayload): NetworkResult<Lote> {
        return try {
            val response = apiService.createInventarioLote(payload)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar el lote")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating lote", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Returns the server's updated lote; loteDao is not updated.
     */
    suspend fun updateInventarioLote(id: Long, payload: ActualizarLotePayload): NetworkResult<Lote> {
        return try {
            val response = apiService.updateInventarioLote(id, payload)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar lote")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error updating lote $id", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The server is the only place changed; any copy already in loteDao stays until the next
     * getLotes refresh clears it.
     */
    suspend fun deleteInventarioLote(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteInventarioLote(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar lote")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting lote $id", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The request and the cache are per sucursal. Each successful fetch replaces the cached lotes
     * of that sucursal. The offline fallback returns whatever was last stored for it.
     */
    fun getLotes(
        idEmpresa: Long,
        sucursalId: Long,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<Lote>>> {
        return flow {
            emit(NetworkResult.Loading)
            try {
                val response = apiService.getLotes(idEmpresa, sucursalId)
                if (response.success && response.data != null) {
                    // Clear-then-insert for one sucursal, so lotes removed on the server disappear
                    // from the cache on the next successful fetch.
                    loteDao.clearLotes(sucursalId)
                    loteDao.insertLotes(response.data.map { it.toEntity() })
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener lotes"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch lotes, using local cache of $sucursalId", e)
                // Reads on IO through flowOn; an empty cache turns the exception into an Error
                // rather than an empty Success.
                val cached = loteDao.getLotes(sucursalId).map { it.toDomain() }
                if (cached.isNotEmpty()) {
                    emit(NetworkResult.Success(cached))
                } else {
                    emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * On success the created lote is added to loteDao right away, so the getLotes fallback
     * includes it without a refetch. Exceptions here are not logged.
     */
    suspend fun createLote(request: CrearLoteRequest): NetworkResult<Lote> {
        return try {
            val response = apiService.createLote(request)
            if (response.success && response.data != null) {
                val created = response.data
                withContext(Dispatchers.IO) {
                    loteDao.insertLotes(listOf(created.toEntity()))
                }
                NetworkResult.Success(created)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear lote")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // UBICACIONES
    fun getUbicaciones(
        idEmpresa: Long,
        idSucursal: Long? = null,
        search: String? = null,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<Ubicacion>>> {
        // Network-first ubicaciones listing with a per-empresa cache.
        return flow {
            emit(NetworkResult.Loading)
            try {
                // The search and idSucursal narrow the request. Even so, a successful response
                // replaces every cached ubicación of the empresa with that narrower list. The list
                // is written before the rest is dropped: a sub-ubicación stored meanwhile (the same
                // refresh syncs them) then always finds its ubicación.
                val response = apiService.getUbicaciones(idEmpresa, idSucursal, search)
                if (response.success && response.data != null) {
                    ubicacionDao.insertUbicaciones(response.data.map { it.toEntity() })
                    ubicacionDao.clearUbicacionesExcept(idEmpresa, response.data.map { it.id })
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener ubicaciones"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch ubicaciones, using local cache", e)
                // The fallback reads by empresa only, so it ignores idSucursal and search and
                // returns every cached ubicación of that empresa.
                val cached = ubicacionDao.getUbicaciones(idEmpresa).map { it.toDomain() }
                if (cached.isNotEmpty()) {
                    emit(NetworkResult.Success(cached))
                } else {
                    emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Stores the server's returned ubicación, not the argument that was sent, so the cache holds
     * whatever the server filled in.
     */
    suspend fun createUbicacion(ubicacion: Ubicacion): NetworkResult<Ubicacion> {
        return try {
            val response = apiService.createUbicacion(ubicacion)
            if (response.success && response.data != null) {
                val created = response.data
                withContext(Dispatchers.IO) {
                    ubicacionDao.insertUbicaciones(listOf(created.toEntity()))
                }
                NetworkResult.Success(created)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Writes the returned record back through the same list insert used by the fetch.
     */
    suspend fun updateUbicacion(id: Long, ubicacion: Ubicacion): NetworkResult<Ubicacion> {
        return try {
            val response = apiService.updateUbicacion(id, ubicacion)
            if (response.success && response.data != null) {
                val updated = response.data
                withContext(Dispatchers.IO) {
                    ubicacionDao.insertUbicaciones(listOf(updated.toEntity()))
                }
                NetworkResult.Success(updated)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The local row is deleted only after the server confirms. If the server refuses or the call
     * throws, the cache keeps the ubicación.
     */
    suspend fun deleteUbicacion(id: Long): NetworkResult<Unit> {
        return try {
            val response = apiService.deleteUbicacion(id)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    ubicacionDao.deleteUbicacion(id)
                }
                NetworkResult.Success(Unit)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // SUB-UBICACIONES
    fun getSubUbicaciones(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUbicacion: Long? = null,
        search: String? = null,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<SubUbicacion>>> {
        // Unlike ubicaciones, the empresa's sub-ubicaciones are cleared before the new list is
        // inserted, and the narrowed request (sucursal, ubicación, search) decides what remains
        // cached.
        return flow {
            emit(NetworkResult.Loading)
            try {
                val response = apiService.getSubUbicaciones(idEmpresa, idSucursal, idUbicacion, search)
                if (response.success && response.data != null) {
                    subUbicacionDao.clearSubUbicaciones(idEmpresa)
                    subUbicacionDao.insertSubUbicaciones(response.data.map { it.toEntity() })
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener sub-ubicaciones"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch sub-ubicaciones, using local cache", e)
                // The fallback is by empresa only; idSucursal, idUbicacion and search are not
                // applied to the cached list.
                val cached = subUbicacionDao.getSubUbicaciones(idEmpresa).map { it.toDomain() }
                if (cached.isNotEmpty()) {
                    emit(NetworkResult.Success(cached))
                } else {
                    emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Uses the single-item insert, so the new sub-ubicación reaches the getSubUbicaciones fallback
     * at once.
     */
    suspend fun createSubUbicacion(request: SubUbicacionRequest): NetworkResult<SubUbicacion> {
        return try {
            val response = apiService.createSubUbicacion(request)
            if (response.success && response.data != null) {
                val created = response.data
                withContext(Dispatchers.IO) {
                    subUbicacionDao.insertSubUbicacion(created.toEntity())
                }
                NetworkResult.Success(created)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear sub-ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Writes the server's updated sub-ubicación back through the same single-item insert.
     */
    suspend fun updateSubUbicacion(id: Long, request: SubUbicacionRequest): NetworkResult<SubUbicacion> {
        return try {
            val response = apiService.updateSubUbicacion(id, request)
            if (response.success && response.data != null) {
                val updated = response.data
                withContext(Dispatchers.IO) {
                    subUbicacionDao.insertSubUbicacion(updated.toEntity())
                }
                NetworkResult.Success(updated)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar sub-ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The local row is removed only after the server reports success.
     */
    suspend fun deleteSubUbicacion(id: Long): NetworkResult<Unit> {
        return try {
            val response = apiService.deleteSubUbicacion(id)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    subUbicacionDao.deleteSubUbicacion(id)
                }
                NetworkResult.Success(Unit)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar sub-ubicación")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // TOTALES DE INVENTARIO
    fun getTotalesInventario(idEmpresa: Long, idSucursal: Long? = null): Flow<NetworkResult<InventarioTotales>> {
        // Nothing is cached, so any exception ends in Error. With no flowOn, the flow runs in the
        // collector's context.
        return flow {
            emit(NetworkResult.Loading)
            try {
                // A null idSucursal or one of 0 or less is sent as null, e.g. 0 becomes null.
                val response = apiService.getTotalesInventarios(idEmpresa, idSucursal = idSucursal?.takeIf { it > 0L })
                if (response.success && response.data != null) {
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "No se pudieron obtener los totales de inventario"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al consultar totales de inventario: ${e.message}", e)
                emit(NetworkResult.Error("Error al consultar totales de inventario: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Always asks for page 1 with limit 500, so the list holds at most what the server returns for
     * that single page.
     */
    fun getInventarioSinStock(
        idEmpresa: Long,
        idSucursal: Long? = null,
        categoriaId: Long? = null,
        marcaId: Long? = null,
        search: String? = null
    ): Flow<NetworkResult<List<InventarioSinStockItem>>> {
        return flow {
            emit(NetworkResult.Loading)
            try {
                // Ids of 0 or less are sent as null, e.g. categoriaId 0 becomes null, and a blank
                // search becomes null.
                val response = apiService.getInventarioSinStock(
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal?.takeIf { it > 0L },
                    categoria = categoriaId?.takeIf { it > 0L },
                    marca = marcaId?.takeIf { it > 0L },
                    search = search?.takeIf { it.isNotBlank() },
                    page = 1,
                    limit = 500
                )
                if (response.success && response.data != null) {
                    emit(NetworkResult.Success(response.data))
                } else {
                    emit(NetworkResult.Error(response.mensaje ?: "No se pudo obtener el inventario sin stock"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al consultar inventario sin stock: ${e.message}", e)
                emit(NetworkResult.Error("Error al consultar inventario sin stock: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Obtiene las ubicaciones disponibles para una empresa y sucursal
     * @param forceRefresh Si es true, fuerza la actualización desde el servidor incluso si hay datos locales
     * @param idEmpresa ID de la empresa para filtrar
     * @param idSucursal ID de la sucursal (opcional) para filtrar
     * @param search Término de búsqueda (opcional)
     */
    fun getUbicaciones(
        forceRefresh: Boolean,
        idEmpresa: Long,
        idSucursal: Long?,
        search: String?
    ): Flow<NetworkResult<List<Ubicacion>>> = flow {
        // Cache-first variant. Local data that matches the filters is returned without any network
        // call unless forceRefresh is set. The local read happens outside the try, so a failure
        // there propagates to the collector instead of becoming an Error.
        emit(NetworkResult.Loading)

        // Intentar obtener datos locales primero
        val localData = withContext(Dispatchers.IO) {
            getUbicacionesLocal(idEmpresa)
        }

        // A null or 0 idSucursal matches every row, and search is a case-insensitive substring
        // test on nombre, so "bod" matches "Bodega". A negative idSucursal such as -1 is still
        // applied here as a filter.
        val domainData = localData.map { it.toDomain() }
            .filter { ubicacion ->
                (idSucursal == null || idSucursal == 0L || ubicacion.idSucursal == idSucursal) &&
                        (search.isNullOrBlank() || ubicacion.nombre.contains(search, ignoreCase = true))
            }

        // Si hay datos locales y no se requiere actualización forzada, devolverlos
        if (domainData.isNotEmpty() && !forceRefresh) {
            // Ends the flow here, so no network request is made when local data satisfies the
            // filters.
            emit(NetworkResult.Success(domainData))
            return@flow
        }

        // Si no hay datos locales o se requiere actualización forzada, consultar el servidor
        try {
            // Only a positive idSucursal and a non-blank search reach the server, so -1 filters
            // locally but is sent as null.
            val response = apiService.getUbicaciones(
                idEmpresa,
                idSucursal.takeIf { it != null && it > 0 },
                search.takeIf { !it.isNullOrBlank() }
            )

            if (response.success && response.data != null) {
                val ubicacionList = response.data

                // Guardar en caché local
                withContext(Dispatchers.IO) {
                    // The server list is handed to cacheUbicaciones together with idSucursal and
                    // idEmpresa before it is emitted.
                    cacheUbicaciones(idSucursal, idEmpresa, ubicacionList)
                }

                emit(NetworkResult.Success(ubicacionList))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener ubicaciones"))
            }
        } catch (e: Exception) {
            // Falls back to the filtered local rows only when the call throws; a response with a
            // failure flag emits Error even when local rows exist.
            if(domainData.isNotEmpty()) {
                emit(NetworkResult.Success(domainData))
            } else {
                emit(NetworkResult.Error("Error al consultar ubicaciones: ${e.localizedMessage}", e))
            }
        }
    }
}
