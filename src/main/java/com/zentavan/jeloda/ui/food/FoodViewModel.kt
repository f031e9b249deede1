/*
 * Holds the state for the food-service screens of one company and branch: branches, a paged
 * product search, active services with the items of the selected one, kitchen orders and the
 * result of user actions. Each is exposed as a read-only StateFlow over a private or internal
 * MutableStateFlow. Control starts in the init block, which watches the session company id, the
 * search text and the socket streams. A company change leads to loadSucursales, which picks a
 * branch and calls selectSucursal; that call starts table and product sync, the product search,
 * active services, kitchen orders and the socket connection. Create, add, edit, delete and finish
 * actions report through actionState and then reload the affected data from the server.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.CocinaTemporal
import com.zentavan.jeloda.data.model.CombinedProducto
import com.zentavan.jeloda.data.model.CrearFoodServicioItemRequest
import com.zentavan.jeloda.data.model.CrearFoodServicioRequest
import com.zentavan.jeloda.data.model.FinalizarServicioRequest
import com.zentavan.jeloda.data.model.FoodMesa
import com.zentavan.jeloda.data.model.FoodServicio
import com.zentavan.jeloda.data.model.FoodServicioItem
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.PagoData
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.TerminarSinProductosRequest
import com.zentavan.jeloda.data.model.UpdateFoodServicioItemRequest
import com.zentavan.jeloda.data.repository.FoodRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FoodViewModel(
    internal val repository: FoodRepository,
    private val sessionManager: SessionManager,
    internal val apiService: ApiService
) : ViewModel() {

    /**
     * Company whose branches were last loaded. observeSessionEmpresa and ensureInitialized compare
     * it with the session value to decide whether to reset and reload. loadSucursales sets it only
     * once a non-empty list arrives.
     */
    internal var lastLoadedEmpresaId: Long? = null
    private var searchJob: Job? = null

    /**
     * Reacts to each distinct company id from the session. A null or zero id clears the branches
     * and the selection and forgets lastLoadedEmpresaId, so the next real id counts as new. A new
     * id wipes the selected branch, service, items and products and puts services and kitchen
     * orders back to Loading before a forced branch reload, so the previous company's data is not
     * left on screen.
     */
    private fun observeSessionEmpresa() {
        viewModelScope.launch {
            sessionManager.getEmpresaId().distinctUntilChanged().collect { empresaId ->
                if (empresaId == null || empresaId == 0L) {
                    _sucursales.value = emptyList()
                    _selectedSucursalId.value = null
                    lastLoadedEmpresaId = null
                    // Only this emission is skipped; the collector keeps running for later ids.
                    return@collect
                }

                // For the sequence 5, null, 5, distinctUntilChanged passes every value. Because
                // null also cleared lastLoadedEmpresaId, the second 5 differs from null and the
                // reload still happens.
                if (lastLoadedEmpresaId != empresaId) {
                    lastLoadedEmpresaId = empresaId
                    _selectedSucursalId.value = null
                    _selectedServicio.value = null
                    _selectedServicioItems.value = emptyList()
                    _combinedProductos.value = emptyList()
                    _serviciosState.value = NetworkResult.Loading
                    _cocinaComandasState.value = NetworkResult.Loading
                    loadSucursales(force = true)
                }
            }
        }
    }

    /**
     * Entry point for a screen, reading the company id once. If branches are missing, no branch is
     * selected, or the branches belong to another company, it reloads branches, which ends in
     * selectSucursal. Otherwise it only refreshes tables and catalogue, services, kitchen orders
     * and the socket for the branch already selected.
     */
    fun ensureInitialized() {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            // Zero or negative ids mean there is no company, so nothing is loaded.
            if (empresaId <= 0L) return@launch

            val hasData = _sucursales.value.isNotEmpty() && _selectedSucursalId.value != null
            if (!hasData || lastLoadedEmpresaId != empresaId) {
                loadSucursales(force = true)
            } else {
                syncData()
                loadServiciosActivos()
                loadCocinaComandas()
                connectSocket()
            }
        }
    }

    // -- Sucursales --
    internal val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales = _sucursales.asStateFlow()

    internal val _selectedSucursalId = MutableStateFlow<Long?>(null)
    val selectedSucursalId = _selectedSucursalId.asStateFlow()

    /**
     * Guards loadSucursales against a second non-forced call while one is still running.
     */
    private val _sucursalesLoading = MutableStateFlow(false)
    val sucursalesLoading = _sucursalesLoading.asStateFlow()

    /**
     * Fetches the branch list with up to three requests, each tried only if the previous one
     * produced nothing, and drops branches whose eliminado is "SI". runCatching turns a failing
     * request into null, which then counts as an empty list. With a list it stores it and selects
     * a branch; with none it falls back to the saved branch id.
     */
    fun loadSucursales(force: Boolean = false) {
        // force skips the in-progress check. Every caller in this class passes force = true, so a
        // company change is not ignored while an older load is still running.
        if (_sucursalesLoading.value && !force) return

        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            if (empresaId <= 0L) return@launch
            val userId = sessionManager.getUserId().firstOrNull()

            // Raised only after the id checks, so an early return leaves the flag as it was.
            _sucursalesLoading.value = true
            try {
                // Intento 1: empresa + usuario.
                var data = runCatching {
                    apiService.getSucursalesForEmpresa(empresaId, userId)
                }.getOrNull()?.data?.filter { it.eliminado != "SI" }.orEmpty()

                // Intento 2: sin user_id.
                if (data.isEmpty()) {
                    data = runCatching {
                        apiService.getSucursalesForEmpresa(empresaId, null)
                    }.getOrNull()?.data?.filter { it.eliminado != "SI" }.orEmpty()
                }

                // Intento 3: listado completo de empresa (sin depender de usuario/alcance).
                if (data.isEmpty()) {
                    data = runCatching {
                        apiService.getAllSucursales(empresaId)
                    }.getOrNull()?.data?.filter { it.eliminado != "SI" }.orEmpty()
                }

                // The list and lastLoadedEmpresaId change only on a non-empty result, so an empty
                // answer keeps the branches already shown.
                if (data.isNotEmpty()) {
                    _sucursales.value = data
                    lastLoadedEmpresaId = empresaId

                    // Prioridad: sucursal seleccionada, luego la guardada, luego la primera.
                    val savedSucursalId = sessionManager.getSucursalId().firstOrNull()
                    val selectedId = _selectedSucursalId.value

                    // For example, with list ids [3, 7], current selection 9 and saved id 7: 9 is
                    // not in the list but 7 is, so 7 is chosen. With saved id 0 the first entry,
                    // 3, is used.
                    val nextSucursalId = when {
                        selectedId != null && data.any { it.id == selectedId } -> selectedId
                        savedSucursalId != null && savedSucursalId > 0L && data.any { it.id == savedSucursalId } -> savedSucursalId
                        else -> data.first().id
                    }
                    // Runs even when the chosen id equals the current one, so it also acts as a
                    // full refresh of every branch-scoped list.
                    selectSucursal(nextSucursalId)
                } else {
                    // Si no llegó lista de backend pero ya existe sucursal guardada,
                    // al menos sincronizamos con la última conocida.
                    val savedSucursalId = sessionManager.getSucursalId().firstOrNull()
                    // Used only when nothing is selected yet, so an existing selection is kept
                    // even without a branch list.
                    if (savedSucursalId != null && savedSucursalId > 0L && _selectedSucursalId.value == null) {
                        selectSucursal(savedSucursalId)
                    }
                }
            } catch (e: Exception) {
                Log.e("FoodViewModel", "Error loading sucursales", e)
            } finally {
                // Cleared on success, failure and the empty case alike, so later non-forced calls
                // are not blocked.
                _sucursalesLoading.value = false
            }
        }
    }

    /**
     * Sets the branch synchronously, so the coroutines launched below read the new id. It saves
     * the id in the background, resets paging to page 1 with no search text, empties the product
     * list and starts every branch-scoped load. The visible searchQuery is not reset here, only
     * currentSearch.
     */
    fun selectSucursal(id: Long) {
        _selectedSucursalId.value = id
        viewModelScope.launch {
            // Saving runs in its own coroutine; the loads below do not wait for it and read the
            // in-memory id instead.
            sessionManager.setSucursalId(id)
        }
        syncData()
        
        // Reset pagination
        currentPage = 1
        currentSearch = ""
        _combinedProductos.value = emptyList()
        // Called with the default search and page 1, which replaces the product list.
        fetchCombinedProductos()
        
        loadServiciosActivos()
        loadCocinaComandas()
        connectSocket()
    }

    // -- DB Flows --
    val mesas: StateFlow<List<FoodMesa>> = _selectedSucursalId
        .filterNotNull()
        .flatMapLatest { repository.getMesasLocal(it) }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // -- Search Query --
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    /**
     * Only updates the query; the debounced collector in observeSearchQuery performs the fetch.
     */
    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
    }

    /**
     * Fetches page 1 only after 300 ms pass without a new query, so typing "p", "pi", "piz"
     * quickly gives one request, for "piz". The query is also stored in currentSearch so
     * loadMoreProductos keeps the same filter.
     */
    private fun observeSearchQuery() {
        viewModelScope.launch {
            @OptIn(kotlinx.coroutines.FlowPreview::class)
            _searchQuery
                .drop(1) // Ignore initial empty state to prevent extra request on screen enter
                .debounce(300)
                .collect { query ->
                    currentSearch = query
                    // The page is not passed, so the default of 1 replaces the list instead of
                    // appending to it.
                    fetchCombinedProductos(search = query)
                }
        }
    }

    // -- Combined Products --
    internal val _combinedProductos = MutableStateFlow<List<CombinedProducto>>(emptyList())
    val combinedProductos = _combinedProductos.asStateFlow()

    private val _productosLoading = MutableStateFlow(false)
    val productosLoading = _productosLoading.asStateFlow()

    /**
     * Starts as true so the first loadMoreProductos is allowed. After that it is set from the size
     * of each page returned.
     */
    private val _productosHasMore = MutableStateFlow(true)
    val productosHasMore = _productosHasMore.asStateFlow()

    /**
     * Last page loaded successfully. It is set by fetchCombinedProductos on success and reset to 1
     * by selectSucursal.
     */
    internal var currentPage = 1
    internal var currentSearch = ""
    /**
     * Number of rows asked per page. It is also the threshold that decides whether more pages may
     * exist.
     */
    private val pageSize = 20

    /**
     * Page 1 replaces the list and higher pages append to it. hasMore is true only when a page
     * came back full: with pageSize 20, 20 rows means there may be more, while 13 means the end.
     * Failures are printed and leave the list, the page and hasMore unchanged.
     */
    fun fetchCombinedProductos(search: String = "", page: Int = 1) {
        // Set before launching, so a loadMoreProductos call made right after already sees loading
        // and does not start a second page.
        _productosLoading.value = true
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val sucursalId = _selectedSucursalId.value ?: 0L
            // The flag was raised before the launch, so this early return has to clear it again.
            if (empresaId == 0L || sucursalId == 0L) { _productosLoading.value = false; return@launch }
            
            _productosLoading.value = true
            try {
                val response = apiService.getCombinedProductos(empresaId, sucursalId, search, page, pageSize)
                val newProductos = response.data
                
                if (page == 1) {
                    _combinedProductos.value = newProductos
                } else {
                    _combinedProductos.value = _combinedProductos.value + newProductos
                }
                
                currentPage = page
                _productosHasMore.value = newProductos.size >= pageSize
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _productosLoading.value = false
            }
        }
    }

    /**
     * Ignored while a fetch runs or after a short page. Otherwise it asks for the next page with
     * the stored filter: after page 2 it requests page 3 for currentSearch.
     */
    fun loadMoreProductos() {
        if (_productosLoading.value || !_productosHasMore.value) return
        fetchCombinedProductos(currentSearch, currentPage + 1)
    }

    // -- Servicios --
    internal val _serviciosState = MutableStateFlow<NetworkResult<List<FoodServicio>>>(NetworkResult.Loading)
    val serviciosState = _serviciosState.asStateFlow()

    /**
     * The service the user is working on. Selection, creation and socket events set it; finishing,
     * closing or a FACTURADO or CANCELADO update clears it.
     */
    internal val _selectedServicio = MutableStateFlow<FoodServicio?>(null)
    val selectedServicio = _selectedServicio.asStateFlow()

    private val _selectedServicioItems = MutableStateFlow<List<FoodServicioItem>>(emptyList())
    val selectedServicioItems = _selectedServicioItems.asStateFlow()

    private val _itemsLoading = MutableStateFlow(false)
    val itemsLoading = _itemsLoading.asStateFlow()

    /**
     * Replaces the selected items with the server's list for servicioId. A null data field or a
     * failure keeps the previous list. It does not check that servicioId is still the selected
     * service when the answer arrives.
     */
    fun fetchServicioItems(servicioId: Long) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            // A missing or zero company skips the request, so itemsLoading never turns on in that
            // case.
            if (empresaId == 0L) return@launch
            _itemsLoading.value = true
            try {
                val response = apiService.getAllFoodServicioItems(empresaId, servicioId)
                if (response.data != null) {
                    _selectedServicioItems.value = response.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _itemsLoading.value = false
            }
        }
    }

    // -- Cocina Comandas --
    internal val _cocinaComandasState = MutableStateFlow<NetworkResult<List<CocinaTemporal>>>(NetworkResult.Loading)
    val cocinaComandasState = _cocinaComandasState.asStateFlow()

    /**
     * Null means idle. The action methods set Loading, then Success with a message or Error, and
     * resetActionState returns it to null.
     */
    private val _actionState = MutableStateFlow<NetworkResult<Any>?>(null)
    val actionState = _actionState.asStateFlow()

    /**
     * Loads payment wallets for the service's branch, or else the selected branch, or else 0. It
     * hands onResult the list and the id_unico of the first wallet with es_por_defecto == 1. When
     * no wallet is marked as default, that second value is empty.
     */
    fun fetchCheckoutData(servicioIdSucursal: Long?, onResult: (List<Monedero>, String) -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val sucursalId = servicioIdSucursal ?: (_selectedSucursalId.value ?: 0L)
            try {
                val monederosRes = runCatching { apiService.getMonederosBySucursal(sucursalId) }
                    .getOrNull()?.data.orEmpty()
                    .ifEmpty {
                        runCatching { apiService.getAllMonederos(empresaId) }
                            .getOrNull()?.data.orEmpty()
                    }
                val monederos = monederosRes

                val defaultMon = monederos.find { it.es_por_defecto == 1 }?.id_unico.orEmpty()
                onResult(monederos, defaultMon)
            } catch (e: Exception) {
                e.printStackTrace()
                // On an unexpected failure the caller still gets a callback, with no wallets.
                onResult(emptyList(), "")
            }
        }
    }

    // -- Socket State --
    fun connectSocket() {
        // Prefers the branch in memory and falls back to the saved session branch. A zero company
        // or branch id skips connecting. The token may be null or blank, and only its presence is
        // logged.
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val sucursalId = _selectedSucursalId.value ?: sessionManager.getSucursalId().firstOrNull() ?: return@launch
            val token = sessionManager.getJwtTokenBlocking()
            if (empresaId != 0L && sucursalId != 0L) {
                Log.d("FoodViewModel", "🔌 connectSocket: empresa=$empresaId, sucursal=$sucursalId, hasToken=${!token.isNullOrBlank()}")
                FoodSocketManager.connect(empresaId, sucursalId, token)
            }
        }
    }

    // -- Socket Event Observers --
    private fun observeSocketEvents() {
        // Starts one collector per socket stream, each living as long as viewModelScope. The
        // kitchen streams patch the in-memory order list. The service and table streams trigger
        // reloads from the server or the repository.
        viewModelScope.launch {
            FoodSocketManager.nuevasComandas.collect { newTemporals ->
                val currentData = (_cocinaComandasState.value as? NetworkResult.Success)?.data.orEmpty()
                // Merges by id while keeping insertion order: existing orders keep their place, an
                // incoming order with a known id replaces it in place, and new ids go to the end.
                // Current [1, 2] with incoming [2', 3] gives [1, 2', 3]. If the state is not
                // Success, the result holds only the incoming orders.
                val merged = LinkedHashMap<Long, CocinaTemporal>()
                currentData.forEach { t -> merged[t.id] = t }
                newTemporals.forEach { t -> merged[t.id] = t }
                _cocinaComandasState.value = NetworkResult.Success(merged.values.toList())
            }
        }
        viewModelScope.launch {
            FoodSocketManager.updateComanda.collect { updatedTemporals ->
                val currentData = (_cocinaComandasState.value as? NetworkResult.Success)?.data
                if (currentData != null) {
                    val updatedById = updatedTemporals.associateBy { it.id }
                    // Only orders already in the list are replaced; updates for unknown ids are
                    // ignored.
                    val updatedList = currentData.map { temporal ->
                        val updateTemporal = updatedById[temporal.id] ?: return@map temporal
                        // Si el backend no envía descripción, usar la local
                        if (updateTemporal.producto_nombre.isNullOrBlank() && !temporal.producto_nombre.isNullOrBlank()) {
                            // Keeps the locally known product name when the update carries none,
                            // so the kitchen card does not lose its label.
                            updateTemporal.copy(producto_nombre = temporal.producto_nombre)
                        } else updateTemporal
                    }
                    _cocinaComandasState.value = NetworkResult.Success(updatedList)
                }
            }
        }
        viewModelScope.launch {
            FoodSocketManager.deleteComanda.collect { payload ->
                val currentData = (_cocinaComandasState.value as? NetworkResult.Success)?.data
                if (currentData != null) {
                    // optLong returns 0 when "id" is absent, in which case only an order with id 0
                    // would be removed.
                    val deletedId = payload.optLong("id")
                    val updatedList = currentData.filter { it.id != deletedId }
                    _cocinaComandasState.value = NetworkResult.Success(updatedList)
                }
            }
        }
        viewModelScope.launch {
            // Always refreshes the active service list. If the payload's id is the selected
            // service, a FACTURADO or CANCELADO estado leaves its socket room and clears the
            // selection, while any other estado reloads its items.
            FoodSocketManager.servicioUpdate.collect { payload ->
                loadServiciosActivos()

                val selected = _selectedServicio.value
                if (selected != null && payload.optLong("id") == selected.id) {
                    val estado = payload.optString("estado")
                    if (estado == "FACTURADO" || estado == "CANCELADO") {
                        FoodSocketManager.leaveServicio(selected.id)
                        _selectedServicio.value = null
                        _selectedServicioItems.value = emptyList()
                    } else {
                        fetchServicioItems(selected.id)
                    }
                }
            }
        }
        viewModelScope.launch {
            // Any table event re-syncs the local tables and catalogue for the active branch.
            FoodSocketManager.mesaUpdate.collect {
                syncData()
            }
        }
        viewModelScope.launch {
            FoodSocketManager.servicioNew.collect {
                // A new service only needs the active list reloaded; the selection is untouched.
                loadServiciosActivos()
            }
        }
        viewModelScope.launch {
            FoodSocketManager.servicioFinalized.collect { payload ->
                loadServiciosActivos()

                val servicioId = payload.optLong("id_servicio")
                // A missing id_servicio gives 0, which the > 0 check ignores.
                if (servicioId > 0L && _selectedServicio.value?.id == servicioId) {
                    clearSelectedServicio()
                }

                syncData()
            }
        }
    }

    /**
     * Returns the selected branch if it is positive. Otherwise it uses the saved session branch
     * and also writes it into the selection, without running selectSucursal's loads. If neither
     * exists, it starts a forced branch load when none are in memory and returns null, so the
     * caller stops; that load later reaches selectSucursal, which runs the caller's loads again.
     */
    private suspend fun resolveActiveSucursalId(): Long? {
        _selectedSucursalId.value?.takeIf { it > 0L }?.let { return it }

        val savedSucursalId = sessionManager.getSucursalId().firstOrNull()?.takeIf { it > 0L }
        if (savedSucursalId != null) {
            _selectedSucursalId.value = savedSucursalId
            return savedSucursalId
        }

        if (_sucursales.value.isEmpty()) {
            // Not awaited, since loadSucursales launches its own coroutine; the null return is
            // what stops the caller now.
            loadSucursales(force = true)
        }
        return null
    }

    /**
     * Syncs tables, then products, one after the other for the active branch; both go into the
     * repository's local store that mesas reads.
     */
    fun syncData() {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull()?.takeIf { it > 0L } ?: return@launch
            val sucursalId = resolveActiveSucursalId() ?: return@launch
            repository.syncMesas(empresaId, sucursalId)
            repository.syncProductos(empresaId, sucursalId)
        }
    }

    /**
     * Each result emitted by the repository flow is copied into serviciosState as it arrives.
     */
    fun loadServiciosActivos() {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull()?.takeIf { it > 0L } ?: return@launch
            val sucursalId = resolveActiveSucursalId() ?: return@launch
            repository.getServiciosRemote(empresaId, sucursalId).collect { result ->
                _serviciosState.value = result
            }
        }
    }

    // Comandas de cocina remotas, completadas con el catálogo y las mesas locales
    fun loadCocinaComandas() {
        // The sync runs before the local reads, so the snapshots include the newest catalogue the
        // server gave.
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull()?.takeIf { it > 0L } ?: return@launch
            val sucursalId = resolveActiveSucursalId() ?: return@launch

            // Asegurar catálogo local antes de leer.
            try {
                // A failing sync is only logged, so the remote orders still load with whatever
                // catalogue is already stored.
                repository.syncProductos(empresaId, sucursalId)
                repository.syncMesas(empresaId, sucursalId)
            } catch (e: Exception) {
                Log.e("FoodViewModel", "Error sincronizando catálogo: ${e.message}")
            }
            
            // Lecturas directas (suspend) del catálogo local
            val localProductos = repository.getProductosLocalDirect(sucursalId)
            // Both lists are read once. Later catalogue changes are not seen by the collector
            // created below.
            val localMesas = repository.getMesasLocalDirect(sucursalId)

            // Remote results are collected by a CocinaComandasCollector built from this view model
            // and the two local snapshots.
            repository.getCocinaTemporalsRemote(empresaId, sucursalId)
                .collect(CocinaComandasCollector(this@FoodViewModel, localProductos, localMesas))
        }
    }

    /**
     * Looks only at services already loaded and takes the first one with this id_mesa and estado
     * "ACTIVO". If none is found, or services are not in Success, the selection stays as it was.
     */
    fun selectMesaServicio(mesaId: Long) {
        // Buscar el servicio activo de la mesa en los servicios ya cargados
        val currentServices = (_serviciosState.value as? NetworkResult.Success)?.data.orEmpty()
        val found = currentServices.firstOrNull { it.id_mesa == mesaId && it.estado == "ACTIVO" }
        
        if (found != null) {
            _selectedServicio.value = found
            fetchServicioItems(found.id)
        }
    }

    /**
     * Joins the socket room, loads the items, and shows the in-memory copy at once if there is
     * one. The server copy then replaces it. A zero id does nothing.
     */
    fun selectOrFetchServicio(servicioId: Long) {
        if (servicioId == 0L) return
        
        // 0. Join Socket Room immediately to ensure we receive updates for this service
        FoodSocketManager.joinServicio(servicioId)
        
        // 1. Fetch items for current servicio
        fetchServicioItems(servicioId)

        // 2. Try to get from current in-memory state first
        val currentServices = (_serviciosState.value as? NetworkResult.Success)?.data.orEmpty()
        val found = currentServices.find { it.id == servicioId }
        
        if (found != null) {
            _selectedServicio.value = found
            // If sucursal is different, switch to it
            if (found.id_sucursal != null && found.id_sucursal != _selectedSucursalId.value) {
                // Switching branches here only writes _selectedSucursalId and refetches products.
                // It does not save the id or reload services and orders the way selectSucursal
                // does.
                _selectedSucursalId.value = found.id_sucursal
                // Re-fetch products for this branch
                fetchCombinedProductos(search = currentSearch)
            }
        }

        // 3. Always fetch remote as "source of truth" to refresh status
        viewModelScope.launch {
            // Runs after the in-memory copy was shown, so its result overwrites that copy.
            val result = repository.getServicioById(servicioId)
            if (result is NetworkResult.Success) {
                // Update selected servicio with fresh data
                _selectedServicio.value = result.data
                // If the branch changed, update it
                if (result.data.id_sucursal != null && result.data.id_sucursal != _selectedSucursalId.value) {
                    _selectedSucursalId.value = result.data.id_sucursal
                    // Products are refetched from page 1 with the stored search text, so the list
                    // matches the service's branch.
                    fetchCombinedProductos(search = currentSearch)
                }
            } else if (result is NetworkResult.Error) {
                // On error, refresh the active list
                loadServiciosActivos()
            }
        }
    }

    /**
     * Same behaviour as selectOrFetchServicio; kept as a separate entry point.
     */
    fun selectServicioById(servicioId: Long) {
        selectOrFetchServicio(servicioId)
    }

    /**
     * Leaves the socket room first, while the service id is still available, then drops the
     * selection and its items.
     */
    fun clearSelectedServicio() {
        _selectedServicio.value?.let { service ->
            FoodSocketManager.leaveServicio(service.id)
        }
        _selectedServicio.value = null
        _selectedServicioItems.value = emptyList()
    }

    /**
     * Creates a MESA service for the selected branch and table. On success it selects the new
     * service, loads its items and passes it to onCreated. Any other result sets no success, and
     * onCreated is not called.
     */
    fun abrirMesa(mesaId: Long, onCreated: (FoodServicio) -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val sucursalId = _selectedSucursalId.value ?: return@launch
            if (empresaId == 0L || sucursalId == 0L) return@launch
                
            // Shown only after the id checks pass, so an early return leaves actionState
            // untouched.
            _actionState.value = NetworkResult.Loading
            val req = CrearFoodServicioRequest(
                id_empresa = empresaId,
                id_sucursal = sucursalId,
                id_mesa = mesaId,
                tipo = "MESA"
            )
            
            when (val res = repository.createServicio(req)) {
                is NetworkResult.Success -> {
                    _actionState.value = NetworkResult.Success("Mesa abierta")
                    // The list reload runs in its own coroutine; the new service is selected from
                    // the response without waiting for it.
                    loadServiciosActivos()
                    _selectedServicio.value = res.data
                    fetchServicioItems(res.data.id) // Fetch items directly logic
                    onCreated(res.data)
                }
                is NetworkResult.Error -> _actionState.value = NetworkResult.Error(res.message)
                else -> {}
            }
        }
    }

    /**
     * Same flow as abrirMesa for a DELIVERY service without a table, sending the address, note and
     * optional customer.
     */
    fun crearPedidoDelivery(direccion: String, observacion: String?, terceroId: Long?, onCreated: (FoodServicio) -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val sucursalId = _selectedSucursalId.value ?: return@launch
            if (empresaId == 0L || sucursalId == 0L) return@launch
                
            _actionState.value = NetworkResult.Loading
            val req = CrearFoodServicioRequest(
                id_empresa = empresaId,
                id_sucursal = sucursalId,
                id_mesa = null,
                tipo = "DELIVERY",
                id_tercero = terceroId,
                direccion = direccion,
                observacion = observacion
            )
            
            when (val res = repository.createServicio(req)) {
                is NetworkResult.Success -> {
                    _actionState.value = NetworkResult.Success("Delivery creado")
                    loadServiciosActivos()
                    _selectedServicio.value = res.data
                    fetchServicioItems(res.data.id) // Fetch items directly logic
                    onCreated(res.data)
                }
                is NetworkResult.Error -> _actionState.value = NetworkResult.Error(res.message)
                else -> {}
            }
        }
    }

    /**
     * Same flow as abrirMesa for a PARA_LLEVAR service without a table or address.
     */
    fun crearPedidoParaLlevar(observacion: String?, terceroId: Long?, onCreated: (FoodServicio) -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val sucursalId = _selectedSucursalId.value ?: return@launch
            if (empresaId == 0L || sucursalId == 0L) return@launch
                
            _actionState.value = NetworkResult.Loading
            val req = CrearFoodServicioRequest(
                id_empresa = empresaId,
                id_sucursal = sucursalId,
                id_mesa = null,
                tipo = "PARA_LLEVAR",
                id_tercero = terceroId,
                observacion = observacion
            )
            
            when (val res = repository.createServicio(req)) {
                is NetworkResult.Success -> {
                    _actionState.value = NetworkResult.Success("Pedido para llevar creado")
                    loadServiciosActivos()
                    _selectedServicio.value = res.data
                    fetchServicioItems(res.data.id) // Fetch items directly logic
                    onCreated(res.data)
                }
                is NetworkResult.Error -> _actionState.value = NetworkResult.Error(res.message)
                else -> {}
            }
        }
    }

    /**
     * The selected service is read before the launch, so the item goes to the service selected at
     * call time even if the selection changes meanwhile. The product tipo picks the id field:
     * AGRUPADO fills id_foodProducto, INDIVIDUAL fills id_producto, and any other tipo sends
     * neither.
     */
    fun agregarProductoAlServicio(producto: CombinedProducto, cantidad: Double, observacion: String? = null) {
        val servicio = _selectedServicio.value ?: return
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val sucursalId = _selectedSucursalId.value ?: return@launch
            if (empresaId == 0L || sucursalId == 0L) return@launch

            _actionState.value = NetworkResult.Loading
            val req = CrearFoodServicioItemRequest(
                id_empresa = empresaId,
                id_sucursal = sucursalId,
                id_foodServicio = servicio.id,
                tipo = producto.tipo,
                id_foodProducto = if (producto.tipo == "AGRUPADO") producto.id else null,
                id_producto = if (producto.tipo == "INDIVIDUAL") producto.id else null,
                cantidad = cantidad,
                precio_venta = producto.precioVenta,
                precio_compra = producto.precioCompra,
                iva = producto.iva,
                observacion = observacion
            )
            
            when (val res = repository.addServicioItem(req)) {
                is NetworkResult.Success -> {
                    _actionState.value = NetworkResult.Success("Producto añadido")
                    // Reloads the whole item list from the server instead of adding the row
                    // locally.
                    fetchServicioItems(servicio.id) // Fetch directly instead of observe
                }
                is NetworkResult.Error -> _actionState.value = NetworkResult.Error(res.message)
                else -> {}
            }
        }
    }

    /**
     * Deletes by item id and then reloads the items of the service that was selected when the call
     * was made.
     */
    fun removerProductoDelServicio(itemId: Long) {
        val servicio = _selectedServicio.value ?: return
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val res = repository.deleteServicioItem(itemId)
            if (res is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Producto removido")
                fetchServicioItems(servicio.id)
            } else if (res is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Calls the API directly instead of the repository, so success depends on the response's
     * success flag and failures are caught here. The server's mensaje, or a default text, becomes
     * the error.
     */
    fun editarServicioItem(itemId: Long, cantidad: Double, observacion: String?) {
        val servicio = _selectedServicio.value ?: return
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            if (empresaId == 0L) return@launch

            _actionState.value = NetworkResult.Loading
            try {
                val req = UpdateFoodServicioItemRequest(
                    cantidad = cantidad,
                    observacion = observacion
                )
                val response = apiService.updateFoodServicioItem(itemId, req)
                if (response.success) {
                    _actionState.value = NetworkResult.Success("Item actualizado")
                    fetchServicioItems(servicio.id) // Source of truth reload
                } else {
                    _actionState.value = NetworkResult.Error(response.mensaje ?: "Error al actualizar")
                }
            } catch (e: Exception) {
                _actionState.value = NetworkResult.Error(e.message ?: "Error al editar item")
            }
        }
    }

    /**
     * Builds the finalize request with the payments, discount, customer, document type, current
     * user and today's date. It passes it with mesaId to the repository. On success it clears the
     * selection, reloads active services and calls onFinished.
     */
    fun finalizarYFacturarServicio(servicioId: Long, mesaId: Long?, pagos: List<PagoData>, descuento: Double = 0.0, observacion: String? = null, clienteId: Long? = null, tipoDocumento: String = "FACTURA_POS", onFinished: () -> Unit) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            
            val userId = sessionManager.getUserId().firstOrNull()
            // Locale.US keeps the digits in ASCII whatever the device language. The date comes
            // from the device's current time zone.
            val fecha = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            
            val req = FinalizarServicioRequest(
                id_servicio = servicioId,
                pagos = pagos,
                descuento = descuento,
                observacion = observacion,
                cliente = clienteId,
                tipo_documento = tipoDocumento,
                id_usuario = userId,
                fecha_documento = fecha
            )
            
            when (val res = repository.finalizarServicio(req, mesaId)) {
                is NetworkResult.Success -> {
                    _actionState.value = NetworkResult.Success("Servicio finalizado")
                    // Clearing first leaves the service's socket room before the active list is
                    // reloaded.
                    clearSelectedServicio()
                    loadServiciosActivos()
                    onFinished()
                }
                is NetworkResult.Error -> _actionState.value = NetworkResult.Error(res.message)
                else -> {}
            }
        }
    }

    /**
     * Marks a kitchen order as LISTO. On success it reloads both the kitchen orders and the active
     * services.
     */
    fun despacharComandaCocina(comandaId: Long) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val res = repository.updateCocinaTemporalEstado(comandaId, "LISTO")
            if (res is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Plato listo")
                loadCocinaComandas()
                loadServiciosActivos()
            } else if (res is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Closes a service that has no products through the API directly. Only a status of exactly
     * "success" counts as success. An error message is taken from error, then detalle, then a
     * default text.
     */
    fun terminarSinProductos(servicioId: Long, onFinished: () -> Unit = {}) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            try {
                val response = apiService.terminarSinProductos(TerminarSinProductosRequest(servicioId))
                if (response.status == "success") {
                    _actionState.value = NetworkResult.Success(response.message ?: "Servicio cerrado")
                    clearSelectedServicio()
                    loadServiciosActivos()
                    // Closing a service can change table state, so tables and catalogue are
                    // re-synced as well.
                    syncData()
                    onFinished()
                } else {
                    _actionState.value = NetworkResult.Error(response.error ?: response.detalle ?: "Error al cerrar servicio")
                }
            } catch (e: Exception) {
                _actionState.value = NetworkResult.Error(e.message ?: "Error al cerrar servicio")
            }
        }
    }

    fun resetActionState() {
        _actionState.value = null
    }

    /**
     * Disconnects the socket manager when this view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        FoodSocketManager.disconnect()
    }

    // Estado de conexión del socket
    val socketConnected: StateFlow<Boolean> = FoodSocketManager.connectionState

    // Runs after all state flows above are initialized
    init {
        // Kotlin runs property initializers and init blocks in source order, so placing this block
        // last ensures every MutableStateFlow the observers touch already exists when their
        // coroutines start.
        observeSessionEmpresa()
        observeSocketEvents()
        observeSearchQuery()
    }

}
