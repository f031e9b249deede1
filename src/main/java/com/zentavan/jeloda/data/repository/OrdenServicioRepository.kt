/*
 * Wraps each ApiService call for service orders, their added services and products, and the
 * service catalog in a cold Flow that first emits Loading and then a Success or an Error. The
 * list, detail, create and both update calls for orders also write the returned orders into
 * OrdenServicioDao as OrdenServicioEntity rows, through the private toCacheEntity extension at the
 * end. Invoicing, line-item and catalog calls touch only the network. Every flow runs its upstream
 * on Dispatchers.IO through flowOn, and nothing is requested or cached until a collector starts
 * the flow; each new collection repeats the request.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.OrdenServicioDao
import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity
import com.zentavan.jeloda.data.model.AddProductoOrdenRequest
import com.zentavan.jeloda.data.model.AddServicioOrdenRequest
import com.zentavan.jeloda.data.model.CrearOrdenServicioRequest
import com.zentavan.jeloda.data.model.CrearServicioCatalogoRequest
import com.zentavan.jeloda.data.model.EstadisticasOrdenes
import com.zentavan.jeloda.data.model.FacturarOrdenRequest
import com.zentavan.jeloda.data.model.FacturarOrdenResponse
import com.zentavan.jeloda.data.model.OrdenServicio
import com.zentavan.jeloda.data.model.OrdenServicioProducto
import com.zentavan.jeloda.data.model.OrdenServicioServicio
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse
import com.zentavan.jeloda.data.model.ServicioCatalogo
import com.zentavan.jeloda.data.model.UpdateEstadoOrdenRequest
import com.zentavan.jeloda.data.model.UpdateOrdenRequest
import com.zentavan.jeloda.data.model.UpdateServicioCatalogoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Repositorio para gestionar Órdenes de Servicio.
 * Integra la API remota con la base de datos local para cachear las órdenes.
 */
class OrdenServicioRepository(
    internal val apiService: ApiService,
    internal val ordenDao: OrdenServicioDao
) {

    /**
     * Obtiene el listado paginado de órdenes del servidor y actualiza la caché local.
     */
    fun getOrdenesPaginated(
        idEmpresa: Long,
        idSucursal: Long? = null,
        estado: String? = null,
        prioridad: String? = null,
        idTercero: Long? = null,
        idEmpleado: Long? = null,
        search: String? = null,
        desde: String? = null,
        hasta: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Flow<NetworkResult<OrdenesPaginatedResponse>> = flow {
        // Loading is always the first value, so a collector can show progress before the network
        // answers.
        emit(NetworkResult.Loading)
        try {
            // Filters are passed through as given, with nulls left null; by default page is 1 and
            // limit is 20, and the API receives these values unchanged.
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

            // When the server reports failure, the cache is left untouched and the flow ends with
            // the server's message or the fixed Spanish fallback.
            if (response.success) {
                // Cachear localmente en el hilo de IO
                withContext(Dispatchers.IO) {
                    // The same toCacheEntity mapping is used for list items and for full detail
                    // results, so data holds OrdenServicio objects. On the full-replacement
                    // branch, an empty page 1 still clears the table and then inserts nothing,
                    // leaving the cache empty.
                    val cacheEntities = response.data.map { it.toCacheEntity() }
                    // Only the first page with a null or empty search replaces the whole cached
                    // table. Any later page, or any search, is merged with insertAll so one
                    // filtered slice does not wipe rows loaded earlier. The estado, prioridad,
                    // date and id filters must also be absent for a full replacement.
                    if (page == 1 && search.isNullOrEmpty() && estado.isNullOrEmpty() &&
                        prioridad.isNullOrEmpty() && desde.isNullOrEmpty() && hasta.isNullOrEmpty() &&
                        idSucursal == null && idTercero == null && idEmpleado == null
                    ) {
                        // Si es la página 1 y sin búsqueda, podemos refrescar la tabla completa
                        ordenDao.limpiarTabla()
                        // Clearing must run before inserting; the other order would wipe the rows
                        // just written. Example: page 1 with no filters returning 20 orders leaves
                        // exactly those 20 rows, and a later page 2 adds its rows beside them.
                        ordenDao.insertarTodas(cacheEntities)
                    } else {
                        // Rows loaded earlier from other pages or other filter combinations remain
                        // in the table after this insert.
                        ordenDao.insertarTodas(cacheEntities)
                    }
                }
                // The whole response is wrapped, paging fields included, not only its data. It is
                // emitted after the withContext block returns, so the cache is already written
                // when a collector sees Success.
                emit(NetworkResult.Success(response))
            } else {
                // The error text is the server message when present, otherwise a fixed Spanish
                // fallback.
                emit(NetworkResult.Error(response.message ?: "Error al obtener órdenes"))
            }
        } catch (e: Exception) {
            // The catch covers the request, response parsing and the DAO writes inside withContext
            // alike. If localizedMessage is null, the text ends in the word null.
            emit(NetworkResult.Error("Error de red al obtener órdenes: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Obtiene el detalle completo de una orden de servicio.
     */
    fun getOrdenById(id: Long): Flow<NetworkResult<OrdenServicio>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getOrdenServicioById(id)
            // Both conditions are required: a successful response with null data is reported as
            // Error with the "Orden no encontrada" fallback, and nothing is cached.
            if (response.success && response.data != null) {
                // Cachear la orden completa
                withContext(Dispatchers.IO) {
                    // The detail result is written back through insertarTodas as a one-item list,
                    // the same path used after create and both updates.
                    ordenDao.insertarTodas(listOf(response.data.toCacheEntity()))
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "Orden no encontrada"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener detalle de orden: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Crea una nueva orden de servicio.
     */
    fun createOrden(request: CrearOrdenServicioRequest): Flow<NetworkResult<OrdenServicio>> = flow {
        emit(NetworkResult.Loading)
        try {
            // On success the new order is written to the cache before Success is emitted, so local
            // data already contains it before any list refresh.
            val response = apiService.createOrdenServicio(request)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    ordenDao.insertarTodas(listOf(response.data.toCacheEntity()))
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "Error al crear la orden"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red al crear orden: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Actualiza el estado de una orden.
     */
    fun updateEstado(id: Long, request: UpdateEstadoOrdenRequest): Flow<NetworkResult<OrdenServicio>> = flow {
        emit(NetworkResult.Loading)
        try {
            // The order returned by the server, not the request, is what overwrites the cached
            // row, so server-side changes to other fields also reach the cache.
            val response = apiService.updateEstadoOrdenServicio(id, request)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    ordenDao.insertarTodas(listOf(response.data.toCacheEntity()))
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo cambiar el estado"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al actualizar estado: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Edita una orden existente.
     */
    fun updateOrden(id: Long, request: UpdateOrdenRequest): Flow<NetworkResult<OrdenServicio>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Same contract as updateEstado: only a success flag together with non-null data
            // counts as Success, and only then is the cache written.
            val response = apiService.updateOrdenServicio(id, request)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    ordenDao.insertarTodas(listOf(response.data.toCacheEntity()))
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo actualizar la orden"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al actualizar orden: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Obtiene estadísticas de las órdenes.
     */
    fun getEstadisticas(
        idEmpresa: Long,
        idSucursal: Long? = null,
        desde: String? = null,
        hasta: String? = null
    ): Flow<NetworkResult<EstadisticasOrdenes>> = flow {
        emit(NetworkResult.Loading)
        try {
            // No success flag is checked here. The parsed response is itself the payload, so every
            // response that parses is Success, only a thrown exception becomes Error, and nothing
            // is cached.
            val response = apiService.getEstadisticasOrdenes(idEmpresa, idSucursal, desde, hasta)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar estadísticas: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Factura una orden.
     */
    fun facturarOrden(id: Long, request: FacturarOrdenRequest): Flow<NetworkResult<FacturarOrdenResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            // The invoicing result is not written to the cache, so the cached order keeps its
            // earlier values until getOrdenById or the list is fetched again.
            val response = apiService.facturarOrdenServicio(id, request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo facturar la orden"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al facturar orden: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    // ── Servicios y productos de una orden ──────────────────────────────────

    fun addServicio(idOrden: Long, request: AddServicioOrdenRequest): Flow<NetworkResult<OrdenServicioServicio>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Added services are not written to the cache. The cached order shows the change only
            // after it is fetched again.
            val response = apiService.addServicioToOrden(idOrden, request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo agregar el servicio"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al agregar servicio: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Success(true) depends only on the success flag and any response data is ignored. A failed
     * removal is reported as Error, so Success(false) is never emitted.
     */
    fun removeServicio(id: Long): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.removeServicioFromOrden(id)
            if (response.success) {
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo eliminar el servicio"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al eliminar servicio: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Mirrors addServicio for products: the cache is not touched, and a success without data is
     * reported as Error.
     */
    fun addProducto(idOrden: Long, request: AddProductoOrdenRequest): Flow<NetworkResult<OrdenServicioProducto>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.addProductoToOrden(idOrden, request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo agregar el producto"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al agregar producto: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Same Boolean convention as removeServicio: true on success, Error otherwise.
     */
    fun removeProducto(id: Long): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.removeProductoFromOrden(id)
            if (response.success) {
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo eliminar el producto"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al eliminar producto: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    // ── Catálogo de servicios ───────────────────────────────────────────────

    fun getAllServicios(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idCategoria: Long? = null,
        search: String? = null,
        activo: Int? = null
    ): Flow<NetworkResult<List<ServicioCatalogo>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Only catalog filters are sent, with no paging, so the whole matching list arrives in
            // one response.
            val response = apiService.getAllServiciosCatalogo(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                idCategoria = idCategoria,
                search = search,
                activo = activo
            )
            if (response.success) {
                // Unlike the single-item calls, a successful response with null data is not an
                // error here. It becomes an empty list, so a collector never receives a null list.
                emit(NetworkResult.Success(response.data ?: emptyList<ServicioCatalogo>()))
            } else {
                emit(NetworkResult.Error(response.message ?: "Error al obtener catálogo de servicios"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener servicios: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Catalog entries are not cached locally. The created entry is returned only to the collector.
     */
    fun createServicio(request: CrearServicioCatalogoRequest): Flow<NetworkResult<ServicioCatalogo>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.createServicioCatalogo(request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo crear el servicio"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al crear servicio: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Requires a success flag and non-null data, exactly like createServicio. The updated entry
     * reaches only the collector.
     */
    fun updateServicio(id: Long, request: UpdateServicioCatalogoRequest): Flow<NetworkResult<ServicioCatalogo>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.updateServicioCatalogo(id, request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo actualizar el servicio"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al actualizar servicio: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same Boolean convention as the removal calls: Success(true) on success, Error
     * otherwise.
     */
    fun deleteServicio(id: Long): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.deleteServicioCatalogo(id)
            if (response.success) {
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo eliminar el servicio"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al eliminar servicio: ${e.localizedMessage}", e))
        }
    }.flowOn(Dispatchers.IO)
}

/**
 * Delegates to OrdenServicioEntity.fromDomain. Being private to the file, it is used only by this
 * repository's cache writes.
 */
private fun OrdenServicio.toCacheEntity(): OrdenServicioEntity = OrdenServicioEntity.fromDomain(this)
