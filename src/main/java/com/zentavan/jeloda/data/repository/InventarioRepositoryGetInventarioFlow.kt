/*
 * Loads inventory rows for one company and branch and emits them to the collector as NetworkResult
 * values. It emits Loading, then tries three sources in order: the POS scroll endpoint, the
 * paginated endpoint, then the local cache. The first source that yields rows emits Success and
 * returns. Network results are passed to a store helper on the IO dispatcher before they are
 * emitted. If no source yields rows, Error is emitted.
 */
package com.zentavan.jeloda.data.repository

internal suspend fun InventarioRepository.getInventarioFlow(
    collector: kotlinx.coroutines.flow.FlowCollector<com.zentavan.jeloda.data.api.NetworkResult<List<com.zentavan.jeloda.data.model.Inventario>>>,
    sucursalId: Long,
    idEmpresa: Long,
    search: String,
    onlyWithoutStock: Boolean
) {
    collector.emit(com.zentavan.jeloda.data.api.NetworkResult.Loading)
    // A non-positive branch id becomes 1 here, so 0 or -3 becomes 1; the paginated path below maps
    // only 0, to null.
    val targetSucursal = if (sucursalId > 0) sucursalId else 1L
    
    try {
        android.util.Log.d(TAG, "Fetching inventory scroll items for Empresa: $idEmpresa, Sucursal: $targetSucursal")
        // One request from cursor 0 with limit 1000 is made, and no further pages are fetched.
        val params = mutableMapOf(
            "id_empresa" to idEmpresa.toString(),
            "id_sucursal" to targetSucursal.toString(),
            "cursor" to "0",
            "limit" to "1000"
        )
        if (search.isNotBlank()) {
            params["search"] = search
        }
        
        val response = apiService.getInventarioPosScroll(params)
        
        // A scroll response with no product rows falls through to the paginated fallback instead of
        // emitting an empty Success.
        if (response.data.any { it.tipo == "producto" }) {
            // Rows whose tipo is not "producto" are dropped; at least one product row remains.
            val mappedItems = response.data.filter { it.tipo == "producto" }.map {
                com.zentavan.jeloda.data.model.Inventario(
                    id = it.idInventario,
                    idProducto = it.idProducto,
                    productoNombre = it.nombre,
                    codigoBarras = it.codigoBarras,
                    stock = it.existencia,
                    valorCosto = it.precioCompra,
                    valorVenta = it.precioVenta,
                    sucursalId = targetSucursal,
                    imagen = it.imagen,
                    categoria = it.categoria,
                    marca = it.marca,
                    iva = it.iva
                )
            }
            
            // The stock filter uses <= 0, so negative stock counts as without stock: stocks 5, 0
            // and -2 keep 0 and -2.
            val displayData = if (onlyWithoutStock) mappedItems.filter { it.stock <= 0 } else mappedItems
            
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // The rows are stored under targetSucursal, so a request for branch 0 is stored
                // under branch 1.
                StoreFilteredInventarios(search, onlyWithoutStock, targetSucursal, this@getInventarioFlow, displayData).invoke(this)
            }
            
            collector.emit(com.zentavan.jeloda.data.api.NetworkResult.Success(displayData))
            return
        }
    } catch (e: Exception) {
        // Both a thrown exception and a response with no product rows reach the paginated call; no
        // second Loading is emitted.
        android.util.Log.e(TAG, "Failed to fetch from getInventarioPosScroll, trying getInventarioPaginated fallback", e)
    }
    
    // Fallback to the paginated endpoint; if that also yields nothing, serve the local cache
    try {
        val apiResponse = apiService.getInventarioPaginated(
            idEmpresa = idEmpresa,
            sucursalId = if (sucursalId == 0L) null else sucursalId,
            page = 1, 
            limit = 1000,
            search = if (search.isBlank()) null else search
        )
        
        if (apiResponse.success && apiResponse.data != null && apiResponse.data.isNotEmpty()) {
            val displayData = if (onlyWithoutStock) {
                apiResponse.data.filter { it.stock <= 0 }
            } else {
                apiResponse.data
            }
            
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // Unlike the scroll path, this stores under the raw sucursalId.
                StoreFilteredInventariosBySucursal(search, onlyWithoutStock, sucursalId, this@getInventarioFlow, displayData).invoke(this)
            }
            
            collector.emit(com.zentavan.jeloda.data.api.NetworkResult.Success(displayData))
            return
        }
    } catch (e: Exception) {
        android.util.Log.e(TAG, "Failed to fetch inventory from API, serving cache", e)
    }
    
    // Reached when both endpoints fail or return no rows; the cache is read with the raw
    // sucursalId.
    val localData = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        LoadLocalInventarioEntities(onlyWithoutStock, this@getInventarioFlow, sucursalId, search).invoke(this)
    }
    
    val domainLocalData = localData.map { it.toDomain() }
    
    if (domainLocalData.isNotEmpty()) {
        collector.emit(com.zentavan.jeloda.data.api.NetworkResult.Success(domainLocalData))
    } else {
        // An empty cache gives Error, even when an endpoint answered without throwing.
        collector.emit(com.zentavan.jeloda.data.api.NetworkResult.Error("No se pudieron cargar los datos de inventario"))
    }
}
