/*
 * Backs the point-of-sale screen. It pages the inventory catalog from the server with a cursor,
 * keeps a cart that is saved to the app's preferences DataStore as JSON and restored on creation,
 * and builds a CrearVentaRequest from the cart, payments and customer when a sale is made. Search
 * text, a refresh trigger and the selected branch are each collected in init, and each resets the
 * paging state and reloads page one. Every cart mutation replaces the whole list in _carrito and
 * then calls persistCarrito. Sales flow through posState: Loading, then Success or Error.
 */
package com.zentavan.jeloda.ui.pos

import android.app.Application
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.database.dao.InventarioDao
import com.zentavan.jeloda.data.database.dao.ProductoDao
import com.zentavan.jeloda.data.model.CrearVentaRequest
import com.zentavan.jeloda.data.model.CrearVentaRequestItem
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioPosItem
import com.zentavan.jeloda.data.model.ProductoImpuesto
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.model.VentaPagoRequest
import com.zentavan.jeloda.data.repository.InventarioRepository
import com.zentavan.jeloda.data.repository.VentaRepository
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn

class POSViewModel(
    application: Application,
    private val ventaRepository: VentaRepository,
    private val inventarioRepository: InventarioRepository,
    internal val sessionManager: SessionManager,
    private val inventarioDao: InventarioDao,
    internal val productoDao: ProductoDao
) : AndroidViewModel(application) {

    /**
     * Shared Gson instance used both to write the cart in persistCarrito and to read it back in
     * restoreCarrito, so both sides use the same SavedCartItem shape.
     */
    private val gson = Gson()
    private val TAG = "POSViewModel"
    /**
     * DataStore key holding the whole cart as one JSON array string; vaciarCarrito removes it
     * rather than writing an empty array.
     */
    internal val CARRITO_KEY = stringPreferencesKey("carrito_json")

    // ───────────────────────────────────────────────────────────────────
    // STATE FLOWS para búsqueda y lista
    // ───────────────────────────────────────────────────────────────────
    
    // Search optimization with debouncing
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()
    /**
     * Carries no data, only "reload now". The single extra buffer slot lets refresh emit without
     * suspending while the collector in init is busy; with no collector, an emit is dropped.
     */
    private val _refreshTrigger = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    // ───────────────────────────────────────────────────────────────────
    // STATE FLOWS para carrito y venta
    // ───────────────────────────────────────────────────────────────────
    
    private val _carrito = MutableStateFlow<List<CartItem>>(emptyList())
    val carrito = _carrito.asStateFlow()

    /**
     * Absolute discount amount subtracted from the subtotal, not a percentage; calcularTotal
     * clamps the result at zero.
     */
    private val _descuento = MutableStateFlow(0.0)
    val descuento = _descuento.asStateFlow()

    internal val _tercero = MutableStateFlow<Tercero?>(null)
    val tercero = _tercero.asStateFlow()

    /**
     * Starts at 1L, so realizarPago can build a single payment from it when no explicit payments
     * were added.
     */
    private val _monederoId = MutableStateFlow<Long?>(1L)
    val monederoId = _monederoId.asStateFlow()

    internal val _pagos = MutableStateFlow<List<VentaPagoRequest>>(emptyList())
    val pagos = _pagos.asStateFlow()

    /**
     * Compared against the literal "CREDITO" in realizarPago; any other value is treated as an
     * immediate payment that needs at least one pago.
     */
    private val _formaPago = MutableStateFlow("EFECTIVO")
    val formaPago = _formaPago.asStateFlow()

    private val _tipoDocumento = MutableStateFlow("FACTURA_POS")
    val tipoDocumento = _tipoDocumento.asStateFlow()

    private val _pagaCliente = MutableStateFlow(0.0)
    val pagaCliente = _pagaCliente.asStateFlow()

    private val _observacion = MutableStateFlow("")
    val observacion = _observacion.asStateFlow()

    private val _posState = MutableStateFlow<POSUiState>(POSUiState.Idle)
    val posState = _posState.asStateFlow()

    /**
     * Holds the accumulated list of all pages loaded so far; loadMore appends to the Success list
     * it finds here.
     */
    private val _catalogoState = MutableStateFlow<NetworkResult<List<InventarioPosItem>>>(NetworkResult.Loading)
    val catalogoState = _catalogoState.asStateFlow()

    // ── Estado del scroll infinito (server-side) ──────────────────────
    /** Total real de productos en el servidor para la consulta activa. */
    private val _totalItems = MutableStateFlow(0)
    val totalItems: StateFlow<Int> = _totalItems.asStateFlow()

    /** Cursor de paginación para el siguiente lote. */
    private val _nextCursor = MutableStateFlow<String?>("0")
    /**
     * "0" means the first page. The server's nextCursor replaces it after each page; a null cursor
     * stops loadMore.
     */
    val nextCursor: StateFlow<String?> = _nextCursor.asStateFlow()

    /** true cuando el servidor indicó hasMore=false (se alcanzó el fin del catálogo). */
    private val _endReached = MutableStateFlow(false)
    val endReached: StateFlow<Boolean> = _endReached.asStateFlow()

    /** true mientras se carga una página adicional (loadMore). */
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /** Cuántos items pedir por cada llamada al servidor. */
    private val _scrollLimit = MutableStateFlow(20)

    /**
     * Kept so that a new first-page load can cancel the previous one and any pending page append,
     * leaving only the latest query's results.
     */
    private var catalogoJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * Maps a null or non-positive session branch id to 0L, which the rest of the class reads as
     * "no branch selected". For example, a session value of -3 or null yields 0, and 7 yields 7.
     * The value is 0L until the session flow first emits.
     */
    val selectedSucursalId: StateFlow<Long> = sessionManager.sucursalId.combine(
        MutableStateFlow(0L)
    ) { sessionId, fallback ->
        sessionId
            ?.takeIf { it > 0L }
            ?: fallback
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0L)

    /**
     * Passes the session value through unfiltered, so callers can tell "not set" (null) from an
     * explicit id.
     */
    val rawSucursalId: StateFlow<Long?> = sessionManager.sucursalId
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Filled from outside this class through SucursalesLoadCollector; it is also the last fallback
     * for the branch id in realizarPago.
     */
    internal val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales = _sucursales.asStateFlow()

    /**
     * Resolves the display name from the branch list. Id 0 gives "Seleccionar sucursal", an id
     * missing from the list gives, for example, "Sucursal #12", and an id that is found gives its
     * nombre.
     */
    val currentSucursalName: StateFlow<String> = selectedSucursalId.combine(
        _sucursales
    ) { id, list ->
        if (id <= 0L) "Seleccionar sucursal"
        else list.find { it.id == id }?.nombre ?: "Sucursal #$id"
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    /**
     * The three loaders run as independent coroutines, so their completion order is not fixed.
     * This is why restoreCarrito merges with whatever is already in the cart instead of
     * overwriting it.
     */
    init {
        loadSucursales()
        restoreCarrito()
        loadDefaultTercero()
        
        // Recalcular totales cada que cambia carrito o descuento
        viewModelScope.launch {
            combine(_carrito, _descuento) { carritoItems, desc ->
                val subtotal = carritoItems.sumOf { it.totalItem }
                val impuestos = carritoItems.sumOf { it.totalImpuestos }
                val totalFinal = (subtotal - desc).coerceAtLeast(0.0)
                Triple(subtotal, impuestos, totalFinal)
            }.collect { }
        }

        // ── Debounced search → dispara nueva consulta al servidor ──
        viewModelScope.launch {
            // Because a StateFlow replays its current value, the initial empty query also passes
            // through the debounce, which triggers the first catalog load about 300 ms after
            // creation.
            _searchQuery
                .debounce(300) // Espera a que el usuario pause 300ms
                .distinctUntilChanged()
                .collect { 
                    resetScroll()
                    loadCatalogo() 
                }
        }

        // ── Refresh trigger ────────────────────────────────────────
        viewModelScope.launch {
            // Together with the branch collector below, this can start overlapping loads at
            // startup. loadCatalogo cancels the previous job, so only the last one updates state.
            _refreshTrigger.collect {
                resetScroll()
                loadCatalogo()
            }
        }

        // Branch ids of 0 are ignored, so no catalog is requested until a real branch is selected.
        viewModelScope.launch {
            selectedSucursalId.collect { id ->
                if (id > 0L) {
                    resetScroll()
                    loadCatalogo()
                }
            }
        }

    }

    /**
     * Only writes the session. The reload happens when the new id reaches the selectedSucursalId
     * collector in init.
     */
    fun selectSucursal(sucursalId: Long) {
        viewModelScope.launch {
            sessionManager.setSucursalId(sucursalId)
            // loadCatalogo is triggered by selectedSucursalId flow
        }
    }

    /**
     * Returns quietly if the session has no empresa. Otherwise it keeps collecting the repository
     * flow for the life of the scope, so each new emission updates the branch list. Failures are
     * only logged.
     */
    private fun loadSucursales() {
        viewModelScope.launch {
            try {
                val app = getApplication<Application>() as JelodaApplication
                val empresaId = sessionManager.empresaId.firstOrNull() ?: return@launch
                app.sucursalRepository.getSucursales(empresaId).collect { sucursales ->
                    SucursalesLoadCollector(this@POSViewModel).emit(sucursales)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading sucursales", e)
            }
        }
    }

    /**
     * A missing key, a blank string, or a JSON null yields no change. Parse errors are swallowed,
     * which leaves the cart as it was.
     */
    private fun restoreCarrito() {
        viewModelScope.launch {
            try {
                val dataStore = getApplication<Application>().posDataStore
                val json = dataStore.data.firstOrNull()?.get(CARRITO_KEY) ?: return@launch
                if (json.isBlank()) return@launch
                
                val type = object : TypeToken<List<SavedCartItem>>() {}.type
                val savedItems: List<SavedCartItem> = gson.fromJson(json, type) ?: return@launch
                
                val restored = savedItems.map { it.toCartItem() }
                val current = _carrito.value
                // Restored items go first and in-memory items last, and an in-memory item wins
                // when ids collide. For example, saved [A, B] and current [B, C] become [A, B, C],
                // where B is the current copy.
                _carrito.value = restored.filter { r -> current.none { it.inventario.id == r.inventario.id } } + current
                // The merged list is only rewritten when items were added before restore finished;
                // otherwise the stored JSON already matches.
                if (current.isNotEmpty()) persistCarrito()
                Log.d(TAG, "Carrito restaurado: ${_carrito.value.size} items")
            } catch (e: Exception) {
                // Silencioso
            }
        }
    }

    /**
     * Serializes the full cart as it is when the coroutine runs, so each call writes a complete
     * snapshot and the last write wins. Errors are ignored, and the in-memory cart stays
     * authoritative.
     */
    private fun persistCarrito() {
        viewModelScope.launch {
            try {
                val toSave = _carrito.value.map { it.toSavedCartItem() }
                val json = gson.toJson(toSave)
                val dataStore = getApplication<Application>().posDataStore
                dataStore.edit { prefs -> prefs[CARRITO_KEY] = json }
            } catch (e: Exception) {
                // Silencioso
            }
        }
    }

    // ───────────────────────────────────────────────────────────────────
    // CARGA Y FILTRADO DE CATÁLOGO SERVER-SIDE (scroll infinito)
    // ───────────────────────────────────────────────────────────────────

    /**
     * Carga (o recarga) la primera página del catálogo POS desde el servidor.
     * Llamado al iniciar, al cambiar el texto de búsqueda (debounce 300ms),
     * al hacer pull-to-refresh y al cambiar de sucursal.
     */
    fun loadCatalogo() {
        // Cancelling loadMoreJob as well stops a stale append from adding a previous query's page
        // onto the fresh first page. loadMore's finally block still clears isLoadingMore.
        catalogoJob?.cancel()
        loadMoreJob?.cancel()
        catalogoJob = viewModelScope.launch {
            _catalogoState.value = NetworkResult.Loading
            val empresaId = sessionManager.empresaId.firstOrNull()
            // Read after the suspend on empresaId, so the newest branch id is used; it may be 0
            // when none is selected.
            val sucursalId = selectedSucursalId.value
            
            if (empresaId == null) {
                _catalogoState.value = NetworkResult.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            
            val query = _searchQuery.value
            try {
                val resp = inventarioRepository.getInventarioPosScroll(
                    idEmpresa = empresaId,
                    sucursalId = sucursalId,
                    search = query,
                    cursor = "0",
                    limit = _scrollLimit.value
                )
                // Replaces the list rather than appending, and stores the paging data from the
                // response. Non-Success, non-Error results leave the state at Loading.
                if (resp is NetworkResult.Success) {
                    _catalogoState.value = NetworkResult.Success(resp.data.data)
                    _nextCursor.value = resp.data.nextCursor
                    _endReached.value = !resp.data.hasMore
                    _totalItems.value = resp.data.total
                } else if (resp is NetworkResult.Error) {
                    _catalogoState.value = NetworkResult.Error(resp.message)
                }
            } catch (e: Exception) {
                // Cancellation must propagate so that a cancelled load does not overwrite the
                // newer load's state with an error.
                if (e is CancellationException) throw e
                _catalogoState.value = NetworkResult.Error(e.localizedMessage ?: "Error al conectar al servidor.")
            }
        }
    }

    /**
     * Carga la siguiente página de resultados (scroll infinito hacia abajo).
     * Se llama desde la UI cuando el usuario llega al último elemento visible.
     * No hace nada si ya se alcanzó el fin del catálogo o si ya hay una carga en curso.
     */
    fun loadMore() {
        // These guards make repeated calls from the UI while scrolling cheap. Only one append runs
        // at a time, and none runs after the server reports hasMore=false.
        if (_endReached.value || _isLoadingMore.value) return
        val cursor = _nextCursor.value ?: return

        loadMoreJob = viewModelScope.launch {
            _isLoadingMore.value = true
            // Clears the loading flag before returning so later loadMore calls are not blocked
            // forever.
            val empresaId = sessionManager.empresaId.firstOrNull() ?: run {
                _isLoadingMore.value = false
                return@launch
            }
            val sucursalId = selectedSucursalId.value
            try {
                val query = _searchQuery.value
                val resp = inventarioRepository.getInventarioPosScroll(
                    idEmpresa = empresaId,
                    sucursalId = sucursalId,
                    search = query,
                    cursor = cursor,
                    limit = _scrollLimit.value
                )
                if (resp is NetworkResult.Success) {
                    // If the first page had failed or is still loading, the new page becomes the
                    // whole list. For example, with 20 items loaded and 20 more returned, the list
                    // grows to 40.
                    val currentItems = (_catalogoState.value as? NetworkResult.Success)?.data ?: emptyList()
                    _catalogoState.value = NetworkResult.Success(currentItems + resp.data.data)
                    _nextCursor.value = resp.data.nextCursor
                    _endReached.value = !resp.data.hasMore
                    _totalItems.value = resp.data.total
                }
            } catch (e: Exception) {
                // Fallo silencioso: se conserva la lista actual
            } finally {
                // Runs on success, error and cancellation alike, so the guard in loadMore is
                // always released.
                _isLoadingMore.value = false
            }
        }
    }

    /** Dispara un refresh completo (pull-to-refresh). */
    fun refresh() {
        // Resets paging right away, and again in the collector, so loadMore sees the reset state
        // even before the reload starts.
        resetScroll()
        viewModelScope.launch { _refreshTrigger.emit(Unit) }
    }

    /** Resetea el estado de paginación sin recargar (llamado internamente). */
    internal fun resetScroll() {
        // Leaves _catalogoState untouched; the loadCatalogo that follows replaces it with Loading.
        _nextCursor.value = "0"
        _endReached.value = false
        _totalItems.value = 0
    }

    fun updateSearchQuery(query: String) {
        // Skips no-op updates. The debounce collector then decides when the server is queried.
        if (_searchQuery.value == query) return
        _searchQuery.value = query
        // loadCatalogo() es llamado por el debounce collector después de 300ms
    }

    /**
     * Turns a catalog row into a cart Inventario keyed by composedId(item). The same item tapped
     * twice therefore increases the quantity of one line instead of adding a second line.
     */
    fun agregarPosItem(item: InventarioPosItem) {
        val impuestosFromPos = item.productoImpuestos?.map { imp ->
            ProductoImpuesto(imp.id, imp.nombreTributo, imp.tarifa, imp.codigoTributo)
        } ?: emptyList()

        val inv = Inventario(
            id = composedId(item),
            idProducto = item.idProducto,
            productoNombre = item.nombre,
            codigoBarras = item.codigoBarras,
            stock = item.existencia,
            valorCosto = item.precioCompra,
            valorVenta = item.precioVenta,
            sucursalId = selectedSucursalId.value
        )

        val actualList = _carrito.value.toMutableList()
        // Quantities are doubles and each tap adds exactly 1.0 to whatever the line holds, for
        // example 2.5 becomes 3.5.
        val existing = actualList.find { it.inventario.id == inv.id }
        if (existing != null) {
            val index = actualList.indexOf(existing)
            actualList[index] = existing.copy(cantidad = existing.cantidad + 1.0)
        } else {
            // New lines keep the price list data and taxes from the catalog row. Later taps reuse
            // the existing line, so these values are not refreshed.
            actualList.add(CartItem(inv, 1.0, item.idLista, item.nombreLista, impuestosFromPos, item.cantidadLista))
        }
        _carrito.value = actualList
        persistCarrito()
    }

    /**
     * Looks up the line by the same composed id as agregarPosItem. An item that is not in the cart
     * leaves the list unchanged but still triggers a save.
     */
    fun quitarPosItem(item: InventarioPosItem) {
        val targetId = composedId(item)
        val actualList = _carrito.value.toMutableList()
        val existing = actualList.find { it.inventario.id == targetId }
        if (existing != null) {
            val index = actualList.indexOf(existing)
            // A line is removed when its quantity is at or below 1.0. For example, 2.0 becomes
            // 1.0, 1.5 becomes 0.5, and 1.0 or 0.5 is removed.
            if (existing.cantidad > 1.0) {
                actualList[index] = existing.copy(cantidad = existing.cantidad - 1.0)
            } else {
                actualList.removeAt(index)
            }
        }
        _carrito.value = actualList
        persistCarrito()
    }

    /**
     * Taxes are loaded on the IO dispatcher before the cart is touched. Any failure yields an
     * empty tax list rather than blocking the add.
     */
    fun agregarProducto(inventario: Inventario) {
        viewModelScope.launch {
            // Cargar impuestos del producto desde la base local
            val impuestosCargados = withContext(Dispatchers.IO) {
                try {
                    AgregarProductoImpuestos(this@POSViewModel, inventario)()
                } catch (_: Exception) { emptyList() }
            }

            // The cart is read after the suspending tax lookup, so changes made meanwhile are
            // kept. The loaded taxes are only used when a new line is created.
            val actualList = _carrito.value.toMutableList()
            val existing = actualList.find { it.inventario.id == inventario.id }
            if (existing != null) {
                val index = actualList.indexOf(existing)
                actualList[index] = existing.copy(cantidad = existing.cantidad + 1.0)
            } else {
                actualList.add(CartItem(inventario, 1.0, impuestos = impuestosCargados))
            }
            _carrito.value = actualList
            persistCarrito()
        }
    }

    /**
     * Matches on the raw inventario id, unlike quitarPosItem, which matches on the composed id.
     * Lines added through agregarPosItem may therefore not be found here.
     */
    fun quitarProducto(inventario: Inventario) {
        val actualList = _carrito.value.toMutableList()
        val existing = actualList.find { it.inventario.id == inventario.id }
        if (existing != null) {
            val index = actualList.indexOf(existing)
            if (existing.cantidad > 1.0) {
                actualList[index] = existing.copy(cantidad = existing.cantidad - 1.0)
            } else {
                actualList.removeAt(index)
            }
        }
        _carrito.value = actualList
        persistCarrito()
    }

    /**
     * Removes every line with this id in one step, whatever its quantity.
     */
    fun eliminarItem(inventario: Inventario) {
        _carrito.value = _carrito.value.filter { it.inventario.id != inventario.id }
        persistCarrito()
    }

    /**
     * A quantity of zero or less removes the line. For example, 0.0 or -2 removes it, and 3.25 is
     * stored as given.
     */
    fun actualizarCantidad(inventario: Inventario, cantidad: Double) {
        val actualList = _carrito.value.toMutableList()
        val existing = actualList.find { it.inventario.id == inventario.id }
        if (existing != null) {
            val index = actualList.indexOf(existing)
            if (cantidad > 0.0) {
                actualList[index] = existing.copy(cantidad = cantidad)
            } else {
                actualList.removeAt(index)
            }
        }
        _carrito.value = actualList
        persistCarrito()
    }

    /**
     * Resets the cart, discount, amount paid, note, payments and screen state. Payment form,
     * document type and wallet keep their values.
     */
    fun vaciarCarrito() {
        _carrito.value = emptyList()
        _descuento.value = 0.0
        _pagaCliente.value = 0.0
        _observacion.value = ""
        _pagos.value = emptyList()
        _posState.value = POSUiState.Idle
        viewModelScope.launch {
            getApplication<Application>().posDataStore
                .edit { prefs -> prefs.remove(CARRITO_KEY) }
        }
        // Restores the default customer, since the previous sale may have selected a different
        // one.
        loadDefaultTercero()
    }

    fun setDescuento(valDescuento: Double) {
        _descuento.value = valDescuento
    }

    fun seleccionarTercero(t: Tercero?) {
        _tercero.value = t
    }

    fun setMonedero(monederoId: Long?) {
        _monederoId.value = monederoId
    }

    fun setFormaPago(forma: String) {
        _formaPago.value = forma
    }

    fun setTipoDocumento(tipo: String) {
        _tipoDocumento.value = tipo
    }

    fun setPagaCliente(monto: Double) {
        _pagaCliente.value = monto
    }

    fun setObservacion(obs: String) {
        _observacion.value = obs
    }

    fun setPOSState(state: POSUiState) {
        _posState.value = state
    }

    /**
     * Appends without checking for duplicate wallets or amounts, so the same wallet can appear
     * several times.
     */
    fun addPago(idMonedero: Long, monto: Double) {
        val list = _pagos.value.toMutableList()
        list.add(VentaPagoRequest(idMonedero, monto))
        _pagos.value = list
    }

    /**
     * An out-of-range index is ignored and emits nothing.
     */
    fun removePago(index: Int) {
        val list = _pagos.value.toMutableList()
        if (index in list.indices) {
            list.removeAt(index)
            _pagos.value = list
        }
    }

    /**
     * Null arguments keep the existing field. For example, updatePago(0, monto = 50.0) changes
     * only the amount of the first payment.
     */
    fun updatePago(index: Int, idMonedero: Long? = null, monto: Double? = null) {
        val list = _pagos.value.toMutableList()
        if (index in list.indices) {
            val p = list[index]
            list[index] = p.copy(
                idMonedero = idMonedero ?: p.idMonedero,
                monto = monto ?: p.monto
            )
            _pagos.value = list
        }
    }

    fun getTotalPagado(): Double = _pagos.value.sumOf { it.monto }

    /**
     * Seeds a single payment for the full total only when none exist, so payments the user has
     * edited are not overwritten when the screen reopens.
     */
    fun initPagos(monederoId: Long, totalVenta: Double) {
        if (_pagos.value.isEmpty()) {
            _pagos.value = listOf(VentaPagoRequest(monederoId, totalVenta))
        }
    }

    fun calcularSubtotal(): Double = _carrito.value.sumOf { it.totalItem }
    fun calcularTotalImpuestos(): Double = _carrito.value.sumOf { it.totalImpuestos }
    /**
     * The discount is taken after summing line totals and the result is clamped. For example, a
     * subtotal of 100 with a discount of 120 gives 0, not -20.
     */
    fun calcularTotal(): Double = (calcularSubtotal() - _descuento.value).coerceAtLeast(0.0)

    /**
     * Builds and submits one sale. posState becomes Loading, then ends as Error when validation or
     * the request fails, or as Success. onSuccess runs only when the response carries a ventaId.
     */
    fun realizarPago(onSuccess: (Long) -> Unit) {
        viewModelScope.launch {
            _posState.value = POSUiState.Loading

            // Branch fallback order is the selected id, then the raw session id, then the first
            // loaded branch, then 0. A 0 result is rejected below.
            val sucursalId = selectedSucursalId.value.takeIf { it > 0L }
                ?: sessionManager.sucursalId.firstOrNull()?.takeIf { it > 0L }
                ?: _sucursales.value.firstOrNull()?.id
                ?: 0L
            val empresaId  = sessionManager.empresaId.firstOrNull()
            val idUsuario  = sessionManager.userId.firstOrNull()

            // Checks run in this order: session, then branch, then empty cart. Only the first
            // failure is reported. The cart lines are then mapped, tagging a line as "lista" when
            // it carries an idLista and as "producto" otherwise.
            if (empresaId == null || empresaId <= 0L || idUsuario == null || idUsuario <= 0L) {
                _posState.value = POSUiState.Error("No hay sesión activa.")
                return@launch
            }
            if (sucursalId <= 0L) {
                _posState.value = POSUiState.Error("Seleccione una sucursal antes de registrar la venta.")
                return@launch
            }
            if (_carrito.value.isEmpty()) {
                _posState.value = POSUiState.Error("El carrito está vacío.")
                return@launch
            }

            // Items del carrito -> request
            val itemsRequest = _carrito.value.map { item ->
                CrearVentaRequestItem(
                    idInventario = item.realIdInventario,
                    cantidad = item.cantidad,
                    precioVenta = item.precioEfectivo,
                    idLista = item.idLista,
                    nombreLista = item.nombreLista,
                    idProducto = item.inventario.idProducto.takeIf { it > 0L },
                    tipo = if (item.idLista != null) "lista" else "producto",
                    nombre = item.inventario.productoNombre,
                    cantidadLista = item.cantidadLista
                )
            }

            // Calculo del total a pagar
            val totalVenta = calcularTotal()

            // Pagos
            val pagosList = if (_formaPago.value == "CREDITO") {
                // Credit sends no payments. Otherwise explicit payments are used, or else one
                // payment from the selected wallet for the whole total. With none of these, the
                // list is empty and the check below rejects the sale.
                emptyList()
            } else if (_pagos.value.isNotEmpty()) {
                _pagos.value
            } else if (_monederoId.value != null && _monederoId.value!! > 0L) {
                listOf(VentaPagoRequest(_monederoId.value!!, totalVenta))
            } else {
                emptyList()
            }

            if (_formaPago.value != "CREDITO" && pagosList.isEmpty()) {
                _posState.value = POSUiState.Error("Seleccione al menos un método de pago.")
                return@launch
            }

            // Extracción del monederoId principal de la venta (id_monedero)
            val mPrincipalId = if (_formaPago.value == "CREDITO") {
                null
            } else {
                // The main wallet is the first payment's wallet, or the selected wallet if the
                // list is somehow empty; it is null for credit sales.
                pagosList.firstOrNull()?.idMonedero ?: _monederoId.value
            }

            // The same customer id and main wallet id are sent under two field names each. A new
            // uuidVenta is generated on every call, so each attempt counts as a distinct sale.
            val crearVentaRequest = CrearVentaRequest(
                idSucursal     = sucursalId,
                idUsuario      = idUsuario,
                tipoDocumento  = _tipoDocumento.value,
                items          = itemsRequest,
                idTercero      = _tercero.value?.id,
                idMonedero     = mPrincipalId,
                pagos          = pagosList,
                pagaCliente    = if (_formaPago.value == "CREDITO") {
                    // Amount tendered: 0 for credit, then the amount the user typed, then the sum
                    // of payments, then the total. For example, with nothing typed and payments of
                    // 50 and 30, it is 80; if all payments are 0, the total is sent.
                    0.0
                } else if (_pagaCliente.value > 0.0) {
                    _pagaCliente.value
                } else {
                    val sumaPagos = pagosList.sumOf { it.monto }
                    if (sumaPagos > 0.0) sumaPagos else totalVenta
                },
                descuento      = _descuento.value,
                formaPago      = _formaPago.value,
                observacion    = _observacion.value,
                idEmpresa      = empresaId,
                clienteId      = _tercero.value?.id,
                monederoId     = mPrincipalId,
                totalFinal     = totalVenta,
                uuidVenta      = UUID.randomUUID().toString()
            )

            // Returns a Kotlin Result. Failures are not thrown here but turned into an Error state
            // with the exception's message.
            val ventaResult = ventaRepository.createVenta(empresaId, crearVentaRequest)

            if (ventaResult.isSuccess) {
                val response = ventaResult.getOrThrow()
                _posState.value = POSUiState.Success(response)
                response.ventaId?.let(onSuccess)
            } else {
                val ex = ventaResult.exceptionOrNull()
                Log.e(TAG, "Error al procesar la venta en POS", ex)
                val errorMsg = ex?.localizedMessage ?: "Error desconocido al procesar la venta."
                _posState.value = POSUiState.Error(errorMsg)
            }
        }
    }

    /**
     * Skips loading when there is no positive empresa id. The terceros flow is collected for the
     * life of the scope, so each successful emission can replace the selected customer, including
     * one chosen by the user.
     */
    private fun loadDefaultTercero() {
        viewModelScope.launch {
            try {
                val empresaId = sessionManager.empresaId.firstOrNull() ?: 0L
                if (empresaId > 0L) {
                    val app = getApplication<Application>() as JelodaApplication
                    // Non-Success emissions are skipped and leave the current customer unchanged.
                    app.terceroRepository.getTerceros(empresaId, "").collect { r -> val list = (r as? NetworkResult.Success)?.data ?: return@collect
                        // Preferir "MOSTRADOR", luego "PUBLICO EN GENERAL", luego el primero
                        val target = list.find { it.razonSocial.equals("MOSTRADOR", ignoreCase = true) }
                            ?: list.find { it.nombreCompleto.contains("PUBLICO", ignoreCase = true) }
                            ?: list.firstOrNull()
                        // An empty list sets the customer to null, which realizarPago sends as no
                        // idTercero.
                        _tercero.value = target
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading default tercero", e)
            }
        }
    }
}
