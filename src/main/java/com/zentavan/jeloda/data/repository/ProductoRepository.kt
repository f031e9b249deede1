/*
 * Gives the screens one entry point for products, categories, brands and subcategories, with the
 * remote ApiService as the source of truth and the Room DAOs as a local cache. The list and detail
 * reads are cold flows: each emits Loading, may then emit cached rows, then asks the network,
 * writes any good response back to the cache and emits it. Create, update and delete calls are
 * suspend functions that return one NetworkResult and touch the cache only after the server
 * reports success. Subcategories never touch the cache. No state is held between calls apart from
 * the injected service and DAOs.
 */
package com.zentavan.jeloda.data.repository

import android.util.Log
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.CategoriaDao
import com.zentavan.jeloda.data.database.dao.MarcaDao
import com.zentavan.jeloda.data.database.dao.ProductoDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ActualizarCategoriaRequest
import com.zentavan.jeloda.data.model.ActualizarMarcaRequest
import com.zentavan.jeloda.data.model.ActualizarSubcategoriaRequest
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.CrearCategoriaRequest
import com.zentavan.jeloda.data.model.CrearMarcaRequest
import com.zentavan.jeloda.data.model.CrearProductoRequest
import com.zentavan.jeloda.data.model.CrearSubcategoriaRequest
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.Subcategoria
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Repository implementation for producto-related data.
 * Orchestrates data flow by fetching from the remote API and caching locally through the DAOs.
 */
class ProductoRepository(
    internal val apiService: ApiService,
    internal val productoDao: ProductoDao,
    internal val categoriaDao: CategoriaDao,
    internal val marcaDao: MarcaDao
) {
    /**
     * Log tag shared by every Log call in this class, so all its messages can be filtered
     * together.
     */
    internal val TAG = "ProductoRepository"

    /**
     * Cold flow, so nothing runs until it is collected, and each collection repeats the whole
     * sequence. A collector sees Loading, then possibly cached rows, then the network list, an
     * Error or nothing more. For example, with forceRefresh false, three cached rows and a thrown
     * network exception, it sees Loading, then Success with three items, and the flow ends there.
     */
    fun getProductos(
        idEmpresa: Long,
        searchQuery: String,
        idCategoria: Long?,
        idMarca: Long?,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<Producto>>> = flow {
        // Emitted first on every path, so the UI can show progress before any result arrives.
        emit(NetworkResult.Loading)

        // 1. Try to query local Room storage first if not forced to refresh
        if (!forceRefresh) {
            // The DAO query takes the same four filters as the API call below, so cached and
            // remote lists answer the same question.
            val localProducts = withContext(Dispatchers.IO) {
                productoDao.getProductosFiltered(idEmpresa, searchQuery, idCategoria, idMarca)
            }
            // An empty cache emits nothing here, which leaves the collector on Loading until the
            // network step finishes.
            if (localProducts.isNotEmpty()) {
                emit(NetworkResult.Success(localProducts.map { it.toDomain() }))
            }
        }

        // 2. Fetch from network API
        try {
            // Only page 1 with a limit of 1000 is requested, so at most 1000 products come back
            // per call and no further pages are fetched.
            val response = apiService.getProductosPaginated(page = 1, limit = 1000,
                idEmpresa = idEmpresa,
                search = searchQuery,
                idCategoria = idCategoria,
                idMarca = idMarca
            )
            
            // A reply needs both the success flag and non-null data. A successful empty list is
            // still cached as nothing and emitted as an empty Success, which replaces any cached
            // list shown earlier.
            if (response.success && response.data != null) {
                // Cache downloaded items in Room
                withContext(Dispatchers.IO) {
                    // The new rows are inserted next to what is already cached. Cached rows that
                    // are missing from this response are not deleted here.
                    val entities = response.data.map { it.toEntity() }
                    productoDao.insertProductos(entities)
                }
                emit(NetworkResult.Success(response.data))
            } else {
                // Keep already emitted local data instead of an error
                val hasLocal = withContext(Dispatchers.IO) {
                    // The cache is queried again with the same filters rather than reusing the
                    // earlier result, so hasLocal reflects the cache as it stands now.
                    productoDao.getProductosFiltered(idEmpresa, searchQuery, idCategoria, idMarca).isNotEmpty()
                }
                // Errors are suppressed whenever cached rows were already emitted. With forceRefresh
                // set, no cached rows were emitted, so the error always reaches the collector.
                if (forceRefresh || !hasLocal) {
                    // Falls back to a fixed Spanish message when the server gives no mensaje.
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener productos de la API"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving products from remote", e)
            // Same suppression rule as the failed-response branch, applied when the request itself
            // throws, for example on a timeout or no connection.
            val hasLocal = withContext(Dispatchers.IO) {
                productoDao.getProductosFiltered(idEmpresa, searchQuery, idCategoria, idMarca).isNotEmpty()
            }
            if (forceRefresh || !hasLocal) {
                // The exception is passed along with the message so the collector can inspect the
                // cause.
                emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Tries up to four remote sources in a fixed order and stops at the first that yields the
     * product, caching it and ending the flow through return@flow. Each failed source is logged
     * and the next one is tried. A cached copy found by id is emitted first, so the collector may
     * see Success twice: the cached copy, then the fresh one.
     */
    fun getProductoById(id: Long, idEmpresa: Long? = null): Flow<NetworkResult<Producto>> = flow {
        emit(NetworkResult.Loading)

        // Try getting from local cache immediately
        val localProd = withContext(Dispatchers.IO) {
            // The cache lookup uses only the id; idEmpresa plays no part here.
            productoDao.getProductoById(id)
        }
        // Whether this copy exists decides, at the end, whether a total network failure is
        // reported as an Error.
        if (localProd != null) {
            emit(NetworkResult.Success(localProd.toDomain()))
        }

        // 1. Try POS detail endpoint first
        try {
            // The detail reply has its own type and is converted to Producto with toProducto
            // before caching and emitting.
            val posRes = apiService.getProductoDetallePOS(id)
            if (posRes.success && posRes.data != null) {
                val remoteProd = posRes.data.toProducto()
                withContext(Dispatchers.IO) {
                    productoDao.insertProducto(remoteProd.toEntity())
                }
                emit(NetworkResult.Success(remoteProd))
                // Ends the whole flow, so the later sources are never called once this one
                // succeeds.
                return@flow
            }
        } catch (e: Exception) {
            // Logged at debug level only, because a failure here just moves on to the next source.
            Log.d(TAG, "getProductoDetallePOS failed for id $id: ${e.message}")
        }

        // 2. Try standard inventory item by ID
        try {
            // Second source: the inventory item with the same id, converted the same way as the
            // detail reply.
            val invRes = apiService.getInventarioById(id)
            if (invRes.success && invRes.data != null) {
                val remoteProd = invRes.data.toProducto()
                withContext(Dispatchers.IO) {
                    productoDao.insertProducto(remoteProd.toEntity())
                }
                emit(NetworkResult.Success(remoteProd))
                return@flow
            }
        } catch (e: Exception) {
            Log.d(TAG, "getInventarioById failed for id $id: ${e.message}")
        }

        // 3. Try Product catalog detail
        try {
            // This endpoint returns a Producto directly, with no success flag, so an id greater
            // than zero is taken as proof of a real product; a zero or negative id falls through
            // to the paginated search.
            val remoteProd = apiService.getProductoById(id)
            if (remoteProd.id > 0) {
                withContext(Dispatchers.IO) {
                    productoDao.insertProducto(remoteProd.toEntity())
                }
                emit(NetworkResult.Success(remoteProd))
                return@flow
            }
        } catch (e: Exception) {
            Log.d(TAG, "getProductoById failed for id $id: ${e.message}")
        }

        // 4. Fallback: Search in the paginated product list
        try {
            // When no idEmpresa is given, the literal 1L is used as the company id for this
            // search.
            val companyId = idEmpresa ?: 1L
            val paginated = apiService.getProductosPaginated(
                companyId,
                1,
                20,
                id.toString()
            )
            if (paginated.success && paginated.data != null && paginated.data.isNotEmpty()) {
                // The search may return several products, so only an exact id match is accepted;
                // if none matches, the flow goes on to the final check.
                val foundProd = paginated.data.find { it.id == id }
                if (foundProd != null) {
                    withContext(Dispatchers.IO) {
                        productoDao.insertProducto(foundProd.toEntity())
                    }
                    emit(NetworkResult.Success(foundProd))
                    return@flow
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching product by id $id via paginated search", e)
        }

        // If nothing succeeded and we have no local data fallback
        if (localProd == null) {
            // Reached only when every source failed or found nothing. When a cached copy was
            // already emitted, no Error follows and the cached Success stays as the last value.
            emit(NetworkResult.Error("No se encontró el producto o inventario con ID #$id"))
        }
    }

    /**
     * On success the created product is written to the cache, so a later getProductos read without
     * forceRefresh can already see it. Failures return an Error and leave the cache unchanged.
     */
    suspend fun createProducto(request: CrearProductoRequest): NetworkResult<Producto> {
        return try {
            val response = apiService.createProducto(request)
            if (response.success && response.data != null) {
                val createdProd = response.data
                withContext(Dispatchers.IO) {
                    // The server's reply is cached, not the request, so any fields the server
                    // fills in are kept.
                    productoDao.insertProducto(createdProd.toEntity())
                }
                NetworkResult.Success(createdProd)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear producto")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating product", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Replaces the cached row with the server's version after a successful update, using the same
     * insert call as create.
     */
    suspend fun updateProducto(id: Long, request: CrearProductoRequest): NetworkResult<Producto> {
        return try {
            val response = apiService.updateProducto(id, request)
            if (response.success && response.data != null) {
                val updatedProd = response.data
                withContext(Dispatchers.IO) {
                    productoDao.insertProducto(updatedProd.toEntity())
                }
                NetworkResult.Success(updatedProd)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar producto")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error updating product", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Returns Success(true) only when the server confirms; the data field of the reply is not
     * checked here.
     */
    suspend fun deleteProducto(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteProducto(id)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    // The cached row is removed only after the server delete succeeds, so a failed
                    // delete keeps the product visible offline.
                    productoDao.deleteProductoById(id)
                }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar producto")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting product", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // --- Categories & Brands ---

    fun getCategorias(idEmpresa: Long, search: String? = null, forceRefresh: Boolean = false): Flow<NetworkResult<List<Categoria>>> = flow {
        // Same cache-then-network pattern as getProductos, except that any non-blank search skips
        // the cache, because the cached query takes only the company id and cannot filter by text.
        emit(NetworkResult.Loading)

        // For example, with search "be", no cached list is emitted, and any later network error is
        // always reported.
        if (!forceRefresh && search.isNullOrBlank()) {
            val local = withContext(Dispatchers.IO) {
                categoriaDao.getCategorias(idEmpresa)
            }
            if (local.isNotEmpty()) {
                emit(NetworkResult.Success(local.map { it.toDomain() }))
            }
        }

        try {
            // The search text is passed to the server unchanged, null included.
            val response = apiService.getCategoriasForEmpresa(idEmpresa, search)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    val entities = response.data.map { it.toEntity() }
                    // The full server list for this company and search is inserted, so a search
                    // also adds its results to the unfiltered cache.
                    categoriaDao.insertCategorias(entities)
                }
                emit(NetworkResult.Success(response.data))
            } else {
                // As with products, the error is suppressed only when cached rows were already
                // emitted.
                val hasLocal = withContext(Dispatchers.IO) {
                    categoriaDao.getCategorias(idEmpresa).isNotEmpty()
                }
                // A non-blank search means no cached rows were emitted, so the error must reach
                // the collector even when the cache has rows.
                if (forceRefresh || !search.isNullOrBlank() || !hasLocal) {
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener las categorías"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting categories", e)
            val hasLocal = withContext(Dispatchers.IO) {
                categoriaDao.getCategorias(idEmpresa).isNotEmpty()
            }
            if (forceRefresh || !search.isNullOrBlank() || !hasLocal) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Builds the request from the three arguments and caches the created category as a
     * single-element list through the same insert used by the list read.
     */
    suspend fun createCategoria(idEmpresa: Long, nombre: String, idUsuario: Long? = null): NetworkResult<Categoria> {
        return try {
            val request = CrearCategoriaRequest(idEmpresa, nombre, idUsuario)
            val response = apiService.createCategoria(request)
            if (response.success && response.data != null) {
                val created = response.data!!
                withContext(Dispatchers.IO) {
                    categoriaDao.insertCategorias(listOf(created.toEntity()))
                }
                NetworkResult.Success(created)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear categoría")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Only the name is sent; the cached row is replaced with the server's reply on success.
     */
    suspend fun updateCategoria(id: Long, nombre: String): NetworkResult<Categoria> {
        return try {
            val request = ActualizarCategoriaRequest(nombre)
            val response = apiService.updateCategoria(id, request)
            if (response.success && response.data != null) {
                val updated = response.data!!
                withContext(Dispatchers.IO) {
                    categoriaDao.insertCategorias(listOf(updated.toEntity()))
                }
                NetworkResult.Success(updated)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar categoría")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * idEmpresa is used only to clear the local cache, not in the server request.
     */
    suspend fun deleteCategoria(id: Long, idEmpresa: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteCategoria(id)
            // After this clear, the next getCategorias call finds an empty cache and shows only
            // Loading until the network answers.
            if (response.success) {
                withContext(Dispatchers.IO) {
                    categoriaDao.clearCategorias(idEmpresa) // drops all cached categories of the company
                }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar categoría")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Mirrors getCategorias step for step, using the brand DAO and brand endpoints.
     */
    fun getMarcas(idEmpresa: Long, search: String? = null, forceRefresh: Boolean = false): Flow<NetworkResult<List<Marca>>> = flow {
        emit(NetworkResult.Loading)

        // Brands with a non-blank search also skip the cache, for the same reason as categories.
        if (!forceRefresh && search.isNullOrBlank()) {
            val local = withContext(Dispatchers.IO) {
                marcaDao.getMarcas(idEmpresa)
            }
            if (local.isNotEmpty()) {
                emit(NetworkResult.Success(local.map { it.toDomain() }))
            }
        }

        try {
            val response = apiService.getMarcasForEmpresa(idEmpresa, search)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    val entities = response.data.map { it.toEntity() }
                    marcaDao.insertMarcas(entities)
                }
                emit(NetworkResult.Success(response.data))
            } else {
                val hasLocal = withContext(Dispatchers.IO) {
                    marcaDao.getMarcas(idEmpresa).isNotEmpty()
                }
                if (forceRefresh || !search.isNullOrBlank() || !hasLocal) {
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener las marcas"))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting brands", e)
            val hasLocal = withContext(Dispatchers.IO) {
                marcaDao.getMarcas(idEmpresa).isNotEmpty()
            }
            // Errors are hidden only when no search was given, forceRefresh was off and cached
            // brands exist.
            if (forceRefresh || !search.isNullOrBlank() || !hasLocal) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Same shape as createCategoria: build the request, call the server and cache the created
     * brand on success.
     */
    suspend fun createMarca(idEmpresa: Long, nombre: String, idUsuario: Long? = null): NetworkResult<Marca> {
        return try {
            val request = CrearMarcaRequest(idEmpresa, nombre, idUsuario)
            val response = apiService.createMarca(request)
            if (response.success && response.data != null) {
                val created = response.data!!
                withContext(Dispatchers.IO) {
                    marcaDao.insertMarcas(listOf(created.toEntity()))
                }
                NetworkResult.Success(created)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear marca")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Sends only the new name and stores the server's reply in the brand cache.
     */
    suspend fun updateMarca(id: Long, nombre: String): NetworkResult<Marca> {
        return try {
            val request = ActualizarMarcaRequest(nombre)
            val response = apiService.updateMarca(id, request)
            if (response.success && response.data != null) {
                val updated = response.data!!
                withContext(Dispatchers.IO) {
                    marcaDao.insertMarcas(listOf(updated.toEntity()))
                }
                NetworkResult.Success(updated)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar marca")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * As with categories, a successful delete clears the whole brand cache of the company given by
     * idEmpresa.
     */
    suspend fun deleteMarca(id: Long, idEmpresa: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteMarca(id)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    marcaDao.clearMarcas(idEmpresa) // drops all cached brands of the company
                }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar marca")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    // --- Subcategories ---

    fun getSubcategorias(idEmpresa: Long, idSucursal: Long? = null): Flow<NetworkResult<List<Subcategoria>>> = flow {
        // Network only: the collector gets Loading and then exactly one Success or Error, with no
        // cached value in between.
        emit(NetworkResult.Loading)
        try {
            // idSucursal is passed through as given, null included.
            val response = apiService.getSubcategoriasForEmpresa(idEmpresa, idSucursal)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener subcategorías"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Nothing is cached, so the created subcategory shows up only on the next getSubcategorias
     * collection.
     */
    suspend fun createSubcategoria(idEmpresa: Long, idCategoria: Long?, nombre: String, descripcion: String? = null, idUsuario: Long? = null): NetworkResult<Subcategoria> {
        return try {
            val request = CrearSubcategoriaRequest(idEmpresa, idCategoria, nombre, descripcion, idUsuario)
            val response = apiService.createSubcategoria(request)
            if (response.success && response.data != null) {
                // data is returned as is; null data counts as a failure in the condition above.
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear subcategoría")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * The category id may be null and is sent unchanged in the update request.
     */
    suspend fun updateSubcategoria(id: Long, idCategoria: Long?, nombre: String, descripcion: String? = null): NetworkResult<Subcategoria> {
        return try {
            val request = ActualizarSubcategoriaRequest(idCategoria, nombre, descripcion)
            val response = apiService.updateSubcategoria(id, request)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar subcategoría")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Deletes on the server only; with no cache there is nothing to clear locally.
     */
    suspend fun deleteSubcategoria(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteSubcategoria(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar subcategoría")
            }
        } catch (e: Exception) {
            // Network exceptions become an Error with the cause attached, as in the other write
            // calls.
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
