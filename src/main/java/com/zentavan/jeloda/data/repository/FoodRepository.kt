/*
 * Keeps a branch's food-service tables and products in a local cache that is refreshed from the
 * server, and passes orders, order items and kitchen entries straight between callers and the
 * server. Each suspend method switches to the IO dispatcher, calls ApiService and turns the reply
 * into NetworkResult. It gives Success when the reply reports success (and carries data where data
 * is expected), Error with the server message or a fixed fallback otherwise, and Error with the
 * exception message when the call throws. Table and product syncs replace the branch's whole
 * cache, while creating and finishing an order switch the cached table status between OCUPADA and
 * LIBRE. The local reads see server data only after a sync or a write made here.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.FoodDao
import com.zentavan.jeloda.data.database.entities.FoodMesaEntity
import com.zentavan.jeloda.data.database.entities.FoodProductoEntity
import com.zentavan.jeloda.data.model.CocinaTemporal
import com.zentavan.jeloda.data.model.CrearFoodServicioItemRequest
import com.zentavan.jeloda.data.model.CrearFoodServicioRequest
import com.zentavan.jeloda.data.model.FinalizarServicioRequest
import com.zentavan.jeloda.data.model.FoodMesa
import com.zentavan.jeloda.data.model.FoodProducto
import com.zentavan.jeloda.data.model.FoodServicio
import com.zentavan.jeloda.data.model.FoodServicioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Holds no state of its own; all shared state lives in the FoodDao cache and on the server, so
 * instances built over the same DAO see the same tables and products.
 */
class FoodRepository(
    private val apiService: ApiService,
    private val foodDao: FoodDao
) {

    // -----------------------
    // MESAS (ROOM CACHE)
    // -----------------------
    
    fun getMesasLocal(idSucursal: Long): Flow<List<FoodMesa>> {
        // Maps each emitted list of cached rows to domain objects and never calls the server, so
        // an empty list can mean either no tables or no sync yet.
        return foodDao.getMesasBySucursalFlow(idSucursal).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    suspend fun syncMesas(idEmpresa: Long, idSucursal: Long): NetworkResult<List<FoodMesa>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getAllFoodMesas(idEmpresa, idSucursal)
                // Both the success flag and non-null data are required; a success reply with null
                // data is reported as Error and leaves the cache untouched.
                if (response.success && response.data != null) {
                    val entities = response.data.map { FoodMesaEntity.fromDomain(it) }
                    // Clears the branch's rows before inserting, so tables removed on the server
                    // disappear locally too; an empty data list leaves the branch with no cached
                    // tables, and rows of other branches are kept.
                    foodDao.deleteMesasBySucursal(idSucursal)
                    foodDao.insertMesas(entities)
                    // Returns the server list itself, not the converted cache rows.
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al sincronizar mesas")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al sincronizar mesas")
            }
        }
    }

    suspend fun createMesa(mesa: FoodMesa): NetworkResult<FoodMesa> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.createFoodMesa(mesa)
                if (response.success && response.data != null) {
                    // Caches the table from the server reply rather than the argument, so the
                    // stored row matches what the server accepted.
                    foodDao.insertMesas(listOf(FoodMesaEntity.fromDomain(response.data)))
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al crear mesa")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al crear mesa")
            }
        }
    }

    suspend fun updateMesa(id: Long, mesa: FoodMesa): NetworkResult<FoodMesa> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.updateFoodMesa(id, mesa)
                if (response.success && response.data != null) {
                    // Same write as in createMesa; because the cached row comes from the reply, a
                    // rejected update leaves the cache as it was.
                    foodDao.insertMesas(listOf(FoodMesaEntity.fromDomain(response.data)))
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al actualizar mesa")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al actualizar mesa")
            }
        }
    }

    suspend fun deleteMesa(id: Long, idSucursal: Long): NetworkResult<*> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.deleteFoodMesa(id)
                if (response.success) {
                    // Re-fetch the branch's tables to refresh the local cache
                    val syncResult = apiService.getAllFoodMesas(mesaIdEmpresaPlaceholder(id, idSucursal), idSucursal)
                    // A failed refresh is ignored: the cache keeps its old rows, including the
                    // deleted table, and the method still reports Success because the delete
                    // itself succeeded.
                    if (syncResult.success && syncResult.data != null) {
                        val entities = syncResult.data.map { FoodMesaEntity.fromDomain(it) }
                        foodDao.deleteMesasBySucursal(idSucursal)
                        foodDao.insertMesas(entities)
                    }
                    // Success here carries the server message string, not a table.
                    NetworkResult.Success(response.mensaje ?: "Mesa eliminada")
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al eliminar mesa")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al eliminar mesa")
            }
        }
    }

    // The company id of a table is read from its cached row; 0 when the branch's cache lacks it
    private fun mesaIdEmpresaPlaceholder(id: Long, idSucursal: Long): Long {
        // Reads the DAO directly without switching threads and relies on being called inside
        // deleteMesa's IO context. Example: with cached rows (id 7, idEmpresa 3) and (id 8,
        // idEmpresa 3), id 8 gives 3 and id 9 gives 0.
        return foodDao.getMesasBySucursal(idSucursal).firstOrNull { it.id == id }?.idEmpresa ?: 0L
    }

    // -----------------------
    // PRODUCTOS (ROOM CACHE)
    // -----------------------
    
    fun getProductosLocal(idSucursal: Long): Flow<List<FoodProducto>> {
        return foodDao.getProductosBySucursalFlow(idSucursal).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    suspend fun getProductosLocalDirect(idSucursal: Long): List<FoodProducto> {
        return withContext(Dispatchers.IO) {
            // One-shot snapshot of the cached products for callers that need a list now rather
            // than a stream.
            foodDao.getProductosBySucursal(idSucursal).map { it.toDomain() }
        }
    }

    suspend fun getMesasLocalDirect(idSucursal: Long): List<FoodMesa> {
        return withContext(Dispatchers.IO) {
            // One-shot snapshot of the cached tables; like the flow version, it never reaches the
            // server.
            foodDao.getMesasBySucursal(idSucursal).map { it.toDomain() }
        }
    }


    suspend fun syncProductos(idEmpresa: Long, idSucursal: Long): NetworkResult<List<FoodProducto>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getAllFoodProductos(idEmpresa, idSucursal)
                if (response.success && response.data != null) {
                    val entities = response.data.map { FoodProductoEntity.fromDomain(it) }
                    // Same replace-all pattern as syncMesas, limited to the branch's product rows.
                    foodDao.deleteProductosBySucursal(idSucursal)
                    foodDao.insertProductos(entities)
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al sincronizar productos de comida")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al sincronizar productos de comida")
            }
        }
    }

    // -----------------------
    // ORDENES (SERVICIOS && COCINA)
    // -----------------------
    
    fun getServiciosRemote(idEmpresa: Long, idSucursal: Long): Flow<NetworkResult<List<FoodServicio>>> = flow {
        // Collectors always get Loading first and then a Success or Error, after which the flow
        // completes; nothing is retried or polled again.
        emit(NetworkResult.Loading)
        try {
            android.util.Log.d("FoodRepository", "getServiciosRemote: calling API for empresa=$idEmpresa, sucursal=$idSucursal")
            // This endpoint returns the list directly rather than a success envelope, so only a
            // thrown exception produces Error and there is no server message to pass on.
            val data = apiService.getAllFoodServicios(idEmpresa, idSucursal)
            android.util.Log.d("FoodRepository", "getServiciosRemote: OK received ${data.size} servicios")
            emit(NetworkResult.Success(data))
        } catch (e: Exception) {
            android.util.Log.e("FoodRepository", "getServiciosRemote: FAILED with exception", e)
            emit(NetworkResult.Error(e.message ?: "Error de red al obtener servicios"))
        }
    }.flowOn(Dispatchers.IO)

    suspend fun getServicioById(id: Long): NetworkResult<FoodServicio> {
        return withContext(Dispatchers.IO) {
            try {
                // The order is returned directly, so any failure reaches this code only as an
                // exception, which is mapped to Error.
                val data = apiService.getFoodServicioById(id)
                NetworkResult.Success(data)
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error al obtener servicio")
            }
        }
    }

    suspend fun createServicio(request: CrearFoodServicioRequest): NetworkResult<FoodServicio> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.createFoodServicio(request)
                // Only a confirmed creation touches the cache: when the request names a table, its
                // cached status becomes OCUPADA, and orders without a table change nothing
                // locally.
                if (response.success && response.data != null) {
                    // Update local table status
                    request.id_mesa?.let { mesaId ->
                        foodDao.updateMesaEstado(mesaId, "OCUPADA")
                    }
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al crear servicio")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al crear servicio")
            }
        }
    }

    suspend fun updateServicio(id: Long, servicio: FoodServicio): NetworkResult<FoodServicio> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.updateFoodServicio(id, servicio)
                if (response.success && response.data != null) {
                    // The server's copy is returned and nothing is cached, because orders are
                    // never stored locally here.
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al actualizar servicio")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al actualizar servicio")
            }
        }
    }

    suspend fun finalizarServicio(request: FinalizarServicioRequest, mesaId: Long?): NetworkResult<*> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.finalizarServicio(request)
                // On success, the table passed by the caller, not one read from the request, is
                // set back to LIBRE in the cache; a null mesaId skips that step. The Success value
                // is a message string.
                if (response.success) {
                    // Update local mesa status
                    mesaId?.let { foodDao.updateMesaEstado(it, "LIBRE") }
                    NetworkResult.Success(response.mensaje ?: "Servicio finalizado y pagado")
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al finalizar servicio")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al finalizar servicio")
            }
        }
    }

    suspend fun addServicioItem(request: CrearFoodServicioItemRequest): NetworkResult<FoodServicioItem> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.createFoodServicioItem(request)
                if (response.success && response.data != null) {
                    // Nothing is cached for items, so the returned item is the only local record
                    // of the addition.
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al añadir producto al pedido")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al añadir producto")
            }
        }
    }

    suspend fun deleteServicioItem(id: Long): NetworkResult<*> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.deleteFoodServicioItem(id)
                if (response.success) {
                    // Success wraps the server message and falls back to a fixed text when the
                    // server sends none.
                    NetworkResult.Success(response.mensaje ?: "Producto removido del pedido")
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al remover producto")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al remover producto")
            }
        }
    }

    // -----------------------
    // COCINA TEMPORAL
    // -----------------------
    
    fun getCocinaTemporalsRemote(idEmpresa: Long, idSucursal: Long): Flow<NetworkResult<List<CocinaTemporal>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Unlike getServiciosRemote, this endpoint uses the success envelope, so a rejected
            // reply emits Error with the server message instead of throwing.
            val response = apiService.getAllCocinaTemporals(idEmpresa, idSucursal)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener cocina"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.message ?: "Error de red al obtener cocina"))
        }
    }.flowOn(Dispatchers.IO)

    suspend fun updateCocinaTemporalEstado(id: Long, estado: String): NetworkResult<CocinaTemporal> {
        return withContext(Dispatchers.IO) {
            try {
                // Sends a body holding only the estado key, so only the status is submitted; the
                // reply's entry is returned and nothing is cached.
                val response = apiService.updateCocinaTemporal(id, mapOf("estado" to estado))
                if (response.success && response.data != null) {
                    NetworkResult.Success(response.data)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al actualizar estado en cocina")
                }
            } catch (e: Exception) {
                NetworkResult.Error(e.message ?: "Error de red al actualizar cocina")
            }
        }
    }
}
