/*
 * Holds the state behind the inventory screens: the stock list, transfers (traslados), lots,
 * locations, sub-locations, totals and out-of-stock items. Each one is a StateFlow built from the
 * session's empresa and branch plus local filter flows. Each read pipeline combines its inputs,
 * maps them to a repository Flow and uses flatMapLatest, so a newer filter value cancels the older
 * request; stateIn with WhileSubscribed(5000) keeps the upstream running while the UI collects and
 * for five seconds after. The inventory, transfer, lot, location, sub-location, totals and
 * out-of-stock pipelines all include a shared refresh counter, so bumping it re-queries all of
 * them. Write actions run in viewModelScope, report progress through the single mutationState, and
 * on success call refresh before the caller's onSuccess.
 */
package com.zentavan.jeloda.ui.inventario

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.ActualizarLotePayload
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.ConfirmarRecepcionItem
import com.zentavan.jeloda.data.model.ConfirmarRecepcionPayload
import com.zentavan.jeloda.data.model.CrearInventarioLotePayload
import com.zentavan.jeloda.data.model.CrearLoteProductoItem
import com.zentavan.jeloda.data.model.CrearLoteRequest
import com.zentavan.jeloda.data.model.CrearTrasladoItem
import com.zentavan.jeloda.data.model.CrearTrasladoPayload
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioKPIs
import com.zentavan.jeloda.data.model.InventarioSinStockItem
import com.zentavan.jeloda.data.model.InventarioTotales
import com.zentavan.jeloda.data.model.Kardex
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.LotesPaginatedResponse
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.SubUbicacion
import com.zentavan.jeloda.data.model.SubUbicacionRequest
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.TrasladosPaginatedResponse
import com.zentavan.jeloda.data.model.Ubicacion
import com.zentavan.jeloda.data.repository.InventarioRepository
import com.zentavan.jeloda.data.repository.ProductoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * productoRepository is optional: when it is null, the categorias and marcas flows emit only empty
 * lists and the rest of the view model works unchanged.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class InventarioViewModel(
    internal val inventarioRepository: InventarioRepository,
    internal val sucursalRepository: SucursalRepository,
    private val sessionManager: SessionManager,
    internal val productoRepository: ProductoRepository? = null
) : ViewModel() {

    /**
     * One search text feeds three pipelines: the inventory list, the locations and the
     * sub-locations. Typing re-queries all three.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _onlyWithoutStock = MutableStateFlow(false)
    val onlyWithoutStock: StateFlow<Boolean> = _onlyWithoutStock.asStateFlow()

    /**
     * Recognised values are "WITH_STOCK", "WITHOUT_STOCK" and "LOW_STOCK"; any other value,
     * including the initial "ALL", keeps every row. It filters locally and never triggers a new
     * request.
     */
    private val _stockStatusFilter = MutableStateFlow("ALL")
    val stockStatusFilter: StateFlow<String> = _stockStatusFilter.asStateFlow()

    /**
     * A null value means "follow the session branch"; see selectedSucursalId for how the two are
     * merged.
     */
    private val _selectedSucursalFilter = MutableStateFlow<Long?>(null)
    val selectedSucursalFilter: StateFlow<Long?> = _selectedSucursalFilter.asStateFlow()

    private val _selectedCategoriaFilter = MutableStateFlow<Long?>(null)
    val selectedCategoriaFilter: StateFlow<Long?> = _selectedCategoriaFilter.asStateFlow()

    /**
     * Recognised values are "AZ", "ZA", "HIGH" and "LOW"; anything else, including "DEFAULT",
     * keeps the order the repository returned.
     */
    private val _selectedOrdenFilter = MutableStateFlow("DEFAULT")
    val selectedOrdenFilter: StateFlow<String> = _selectedOrdenFilter.asStateFlow()

    /**
     * A counter whose value is never read. Each increment makes every combine that includes it
     * emit again, which restarts the request behind that pipeline.
     */
    private val _triggerRefresh = MutableStateFlow(0)

    /**
     * Starts as Loading, so a kardex screen shows a spinner until loadKardex has been called and
     * its request has finished.
     */
    private val _kardexState = MutableStateFlow<NetworkResult<List<Kardex>>>(NetworkResult.Loading)
    val kardexState: StateFlow<NetworkResult<List<Kardex>>> = _kardexState.asStateFlow()

    /**
     * Null means no write action is in progress or pending display. Loading, Success and Error are
     * set by the action methods, and clearMutationState puts it back to null.
     */
    private val _mutationState = MutableStateFlow<NetworkResult<Any>?>(null)
    val mutationState: StateFlow<NetworkResult<Any>?> = _mutationState.asStateFlow()

    /**
     * A local choice wins over the session branch, and 0 stands for "none". For example, filter
     * null with session 7 gives 7; filter 3 with session 7 gives 3; both null give 0. Most
     * pipelines below turn 0 into a null branch id.
     */
    val selectedSucursalId: StateFlow<Long> = combine(_selectedSucursalFilter, sessionManager.sucursalId) { filter, sessionId ->
        filter ?: sessionId ?: 0L
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = 0L
    )

    /**
     * With no empresa yet it stays in Loading. When the empresa changes, the previous branch
     * request is cancelled and a new one starts.
     */
    private val sucursalesFlow = sessionManager.empresaId.flatMapLatest { empresaId ->
        if (empresaId != null) {
            sucursalRepository.getSucursales(empresaId)
        } else {
            flowOf(NetworkResult.Loading)
        }
    }

    /**
     * Loading and error results both show as an empty list, so the UI cannot tell "no branches"
     * from "not loaded".
     */
    val sucursales: StateFlow<List<Sucursal>> = sucursalesFlow.map { list ->
        if (list is NetworkResult.Success) list.data else emptyList()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Same shape as the branch flow, but the mapping happens inside flatMapLatest, so each new
     * empresa starts over from the repository's first emission.
     */
    val categorias: StateFlow<List<Categoria>> = sessionManager.empresaId.flatMapLatest { empresaId ->
        if (empresaId != null && productoRepository != null) {
            productoRepository.getCategorias(empresaId).map { result ->
                if (result is NetworkResult.Success) result.data else emptyList()
            }
        } else {
            flowOf(emptyList())
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Mirrors categorias for brands, with the same empty-list fallback when there is no empresa or
     * no product repository.
     */
    val marcas: StateFlow<List<Marca>> = sessionManager.empresaId.flatMapLatest { empresaId ->
        if (empresaId != null && productoRepository != null) {
            productoRepository.getMarcas(empresaId).map { result ->
                if (result is NetworkResult.Success) result.data else emptyList()
            }
        } else {
            flowOf(emptyList())
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * The refresh counter is combined only to rerun the query, and its value is ignored.
     * flatMapLatest cancels the request in flight whenever empresa, branch, search text or category
     * changes, so only the newest query reaches the state.
     */
    private val rawInventarioState: StateFlow<NetworkResult<List<Inventario>>> = combine(sessionManager.empresaId, selectedSucursalId, _searchQuery, _selectedCategoriaFilter, _triggerRefresh) { empresaId, sucursalId, query, categoriaId, _ ->
        Triple(empresaId, sucursalId, query to categoriaId)
    }.flatMapLatest { (empresaId, sucursalId, filtros) ->
        if (empresaId != null) {
            // sucursalId is passed as is, so 0 (no branch) reaches getInventario here, whereas the
            // other pipelines convert 0 to null first.
            inventarioRepository.getInventario(empresaId, sucursalId, filtros.first, categoriaId = filtros.second)
        } else {
            flowOf(NetworkResult.Loading)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = NetworkResult.Loading
    )

    /**
     * Stock-status filtering and sorting run locally on the last server result, so changing either
     * one re-emits at once without a network call. Loading and Error results pass through
     * untouched.
     */
    val inventarioState: StateFlow<NetworkResult<List<Inventario>>> = combine(
        rawInventarioState, 
        _stockStatusFilter, 
        _selectedOrdenFilter
    ) { raw, status, orden ->
        if (raw is NetworkResult.Success) {
            // Example with "LOW_STOCK": stock 3.0 with stockMin 5.0 is kept; stock 0.0 is dropped
            // because it must be above zero; a row with a null stockMin is dropped. A negative
            // stock matches neither "WITH_STOCK" nor "WITHOUT_STOCK".
            val filteredList = raw.data.filter { item ->
                when (status) {
                    "WITH_STOCK" -> item.stock > 0
                    "WITHOUT_STOCK" -> item.stock == 0.0
                    "LOW_STOCK" -> item.stock > 0 && item.stockMin != null && item.stock < item.stockMin
                    else -> true
                }
            }
            
            // Apply sorting
            val sortedList = when (orden) {
                "AZ" -> filteredList.sortedBy { it.productoNombre.lowercase() }
                "ZA" -> filteredList.sortedByDescending { it.productoNombre.lowercase() }
                "HIGH" -> filteredList.sortedByDescending { it.stock }
                "LOW" -> filteredList.sortedBy { it.stock }
                else -> filteredList
            }
            
            // Names are compared in lowercase, so "apple" comes before "Banana" under "AZ".
            // sortedBy is stable, so rows with equal keys keep their filtered order.
            NetworkResult.Success(sortedList)
        } else {
            raw
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = NetworkResult.Loading
    )

    /**
     * Built from the raw result, so the unit total ignores the stock-status filter and the
     * ordering. For example, stocks 2.0, 0.0 and 5.5 give totalUnidades 7.5. Any non-success
     * result yields default KPIs.
     */
    val inventarioKpis: StateFlow<InventarioKPIs> = rawInventarioState.map { result ->
        if (result is NetworkResult.Success) {
            InventarioKPIs(totalUnidades = result.data.sumOf { it.stock })
        } else {
            InventarioKPIs()
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = InventarioKPIs()
    )

    // --- Traslados State ---
    private val _trasladoSucursalFilter = MutableStateFlow<Long?>(null)
    /**
     * Kept separate from the main branch filter. Null or any id at or below zero is sent as no
     * branch.
     */
    val trasladoSucursalFilter: StateFlow<Long?> = _trasladoSucursalFilter.asStateFlow()

    private val _trasladoEstadoFilter = MutableStateFlow("")
    /**
     * An empty string is passed to the repository as it is, for the estado filter and for the text
     * filters below.
     */
    val trasladoEstadoFilter: StateFlow<String> = _trasladoEstadoFilter.asStateFlow()

    private val _trasladoSearchQuery = MutableStateFlow("")
    val trasladoSearchQuery: StateFlow<String> = _trasladoSearchQuery.asStateFlow()

    private val _trasladoDesde = MutableStateFlow("")
    val trasladoDesde: StateFlow<String> = _trasladoDesde.asStateFlow()

    private val _trasladoHasta = MutableStateFlow("")
    val trasladoHasta: StateFlow<String> = _trasladoHasta.asStateFlow()

    /**
     * Pages start at 1. Every traslado filter setter resets the page to 1, so a new filter never
     * opens on a page past the end.
     */
    private val _trasladoPage = MutableStateFlow(1)
    val trasladoPage: StateFlow<Int> = _trasladoPage.asStateFlow()

    /**
     * The two inner combines split seven inputs into groups of three and five, within the arity
     * the combine overloads accept. The result is a Flow of repository Flows, which is flattened
     * below. A missing empresa is sent as 0 instead of pausing in Loading.
     */
    private val trasladosPaginatedFlow = combine(
        combine(sessionManager.empresaId, _trasladoSucursalFilter, _trasladoEstadoFilter) { eid, sid, estado -> Triple(eid, sid, estado) },
        combine(_trasladoSearchQuery, _trasladoDesde, _trasladoHasta, _trasladoPage, _triggerRefresh) { q, d, h, p, _ -> listOf(q, d, h, p.toString()) }
    ) { filters, queryParts ->
        val (eid, sid, estado) = filters
        // The page travels as text so that all four values fit one List<String>, and it is parsed
        // back into an Int on the next line.
        val (q, d, h, pStr) = queryParts
        val p = pStr.toIntOrNull() ?: 1
        // Page size is fixed at 50 rows per request.
        inventarioRepository.getTrasladosPaginated(
            idEmpresa = eid ?: 0L,
            idSucursal = sid?.takeIf { it > 0L },
            estado = estado,
            fechaInicio = d,
            fechaFin = h,
            search = q,
            page = p,
            limit = 50
        )
    }

    /**
     * flatMapLatest { it } subscribes to the newest repository Flow and cancels the previous one,
     * so a late response for old filters never overwrites newer results.
     */
    val trasladosPaginatedState: StateFlow<NetworkResult<TrasladosPaginatedResponse>> = trasladosPaginatedFlow
        .flatMapLatest { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    /**
     * Unwraps the page envelope into its item list; non-success results are passed through as they
     * are.
     */
    val trasladosState: StateFlow<NetworkResult<List<Traslado>>> = trasladosPaginatedState.map { res ->
        if (res is NetworkResult.Success) NetworkResult.Success(res.data.data) else res as NetworkResult<List<Traslado>>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    // --- Lotes State ---
    private val _loteSucursalFilter = MutableStateFlow<Long?>(null)
    val loteSucursalFilter: StateFlow<Long?> = _loteSucursalFilter.asStateFlow()

    private val _loteEstadoFilter = MutableStateFlow("")
    val loteEstadoFilter: StateFlow<String> = _loteEstadoFilter.asStateFlow()

    private val _loteSearchQuery = MutableStateFlow("")
    val loteSearchQuery: StateFlow<String> = _loteSearchQuery.asStateFlow()

    private val _loteDesde = MutableStateFlow("")
    val loteDesde: StateFlow<String> = _loteDesde.asStateFlow()

    private val _loteHasta = MutableStateFlow("")
    val loteHasta: StateFlow<String> = _loteHasta.asStateFlow()

    private val _lotePage = MutableStateFlow(1)
    val lotePage: StateFlow<Int> = _lotePage.asStateFlow()

    /**
     * Same layout as the traslados pipeline, with one difference: lots are requested only for a
     * positive empresa id.
     */
    private val lotesPaginatedFlow = combine(
        combine(sessionManager.empresaId, _loteSucursalFilter, _loteEstadoFilter) { eid, sid, estado -> Triple(eid, sid, estado) },
        combine(_loteSearchQuery, _loteDesde, _loteHasta, _lotePage, _triggerRefresh) { q, d, h, p, _ -> listOf(q, d, h, p.toString()) }
    ) { filters, queryParts ->
        val (eid, sid, estado) = filters
        val (q, d, h, pStr) = queryParts
        val p = pStr.toIntOrNull() ?: 1
        // With an empresa of null or 0, the state stays in Loading and no request is made.
        if (eid != null && eid > 0L) {
            inventarioRepository.getLotesPaginated(eid, sid?.takeIf { it > 0L }, estado, d, h, q, p, 50)
        } else flowOf(NetworkResult.Loading)
    }

    val lotesPaginatedState: StateFlow<NetworkResult<LotesPaginatedResponse>> = lotesPaginatedFlow
        .flatMapLatest { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    /**
     * Exposes only the rows of the current lot page; the paging data stays in lotesPaginatedState.
     */
    val lotesState: StateFlow<NetworkResult<List<Lote>>> = lotesPaginatedState.map { res ->
        if (res is NetworkResult.Success) NetworkResult.Success(res.data.data) else res as NetworkResult<List<Lote>>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    // --- Ubicaciones State ---
    val ubicacionesState: StateFlow<NetworkResult<List<Ubicacion>>> = combine(sessionManager.empresaId, selectedSucursalId, _searchQuery, _triggerRefresh) { eid, sid, q, _ ->
        if (eid != null) inventarioRepository.getUbicaciones(eid, sid.takeIf { it > 0L }, q) else flowOf(NetworkResult.Loading)
    }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    /**
     * Narrows only the sub-location query. The list of locations above it ignores this value but
     * shares the branch, the search text and the refresh counter.
     */
    private val _selectedUbicacionFilter = MutableStateFlow<Long?>(null)
    val selectedUbicacionFilter: StateFlow<Long?> = _selectedUbicacionFilter.asStateFlow()

    /**
     * Sub-locations depend on the chosen location as well as the main branch and search. The
     * location id is passed unchanged, including null, while branch 0 becomes null.
     */
    val subUbicacionesState: StateFlow<NetworkResult<List<SubUbicacion>>> = combine(sessionManager.empresaId, selectedSucursalId, _selectedUbicacionFilter, _searchQuery, _triggerRefresh) { eid, sid, ubicId, q, _ ->
        if (eid != null) inventarioRepository.getSubUbicaciones(eid, sid.takeIf { it > 0L }, ubicId, q) else flowOf(NetworkResult.Loading)
    }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    // --- Totales State ---
    private val _totalesSucursalFilter = MutableStateFlow<Long?>(null)
    /**
     * An independent branch choice for the totals view; it does not follow the main branch filter
     * or the session branch.
     */
    val totalesSucursalFilter: StateFlow<Long?> = _totalesSucursalFilter.asStateFlow()

    /**
     * Re-requests only when the empresa, this branch filter or the refresh counter changes; a null
     * empresa keeps it in Loading.
     */
    val totalesState: StateFlow<NetworkResult<InventarioTotales>> = combine(sessionManager.empresaId, _totalesSucursalFilter, _triggerRefresh) { eid, sid, _ ->
        if (eid != null) inventarioRepository.getTotalesInventario(eid, sid?.takeIf { it > 0L }) else flowOf(NetworkResult.Loading)
    }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    // --- Sin Stock State ---
    private val _sinStockSucursalFilter = MutableStateFlow<Long?>(null)
    /**
     * The out-of-stock view has its own branch, category, brand and search filters, all
     * independent of the main inventory filters.
     */
    val sinStockSucursalFilter: StateFlow<Long?> = _sinStockSucursalFilter.asStateFlow()

    private val _sinStockCategoriaFilter = MutableStateFlow<Long?>(null)
    val sinStockCategoriaFilter: StateFlow<Long?> = _sinStockCategoriaFilter.asStateFlow()

    private val _sinStockMarcaFilter = MutableStateFlow<Long?>(null)
    val sinStockMarcaFilter: StateFlow<Long?> = _sinStockMarcaFilter.asStateFlow()

    private val _sinStockSearchQuery = MutableStateFlow("")
    val sinStockSearchQuery: StateFlow<String> = _sinStockSearchQuery.asStateFlow()

    /**
     * Unlike the lots pipeline, a missing empresa is sent as 0 and the request is still made.
     */
    val sinStockState: StateFlow<NetworkResult<List<InventarioSinStockItem>>> = combine(
        combine(sessionManager.empresaId, _sinStockSucursalFilter, _sinStockCategoriaFilter) { eid, sid, cid -> Triple(eid, sid, cid) },
        combine(_sinStockMarcaFilter, _sinStockSearchQuery, _triggerRefresh) { mid, q, _ -> Pair(mid, q) }
    ) { filters, searchParts ->
        val (eid, sid, cid) = filters
        // The refresh counter is dropped here; it exists only to make the combine emit again.
        val (mid, q) = searchParts
        // Each id at or below zero is sent as null, so 0 can serve as an "all" choice for branch,
        // category and brand.
        inventarioRepository.getInventarioSinStock(eid ?: 0L, idSucursal = sid?.takeIf { it > 0L }, categoriaId = cid?.takeIf { it > 0L }, marcaId = mid?.takeIf { it > 0L }, search = q)
    }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), NetworkResult.Loading)

    // Traslado Actions & Filters
    fun selectTrasladoSucursal(sucursalId: Long?) { _trasladoSucursalFilter.value = sucursalId; _trasladoPage.value = 1 }
    /**
     * Each traslado filter change, like selectTrasladoSucursal above it, also resets the page to
     * 1. The page and filter updates emit separately, but flatMapLatest cancels the request for
     * the in-between state.
     */
    fun selectTrasladoEstado(estado: String) { _trasladoEstadoFilter.value = estado; _trasladoPage.value = 1 }
    fun updateTrasladoSearch(query: String) { _trasladoSearchQuery.value = query; _trasladoPage.value = 1 }
    fun setTrasladoFechas(desde: String, hasta: String) { _trasladoDesde.value = desde; _trasladoHasta.value = hasta; _trasladoPage.value = 1 }
    /**
     * Restores every traslado filter to its initial value in one call, which includes the page.
     */
    fun clearTrasladoFiltros() { _trasladoSucursalFilter.value = null; _trasladoEstadoFilter.value = ""; _trasladoSearchQuery.value = ""; _trasladoDesde.value = ""; _trasladoHasta.value = ""; _trasladoPage.value = 1 }

    // Lote Filters & Actions
    fun selectLoteSucursal(sucursalId: Long?) { _loteSucursalFilter.value = sucursalId; _lotePage.value = 1 }
    /**
     * The lot setters follow the same rule as the traslado ones: each resets the lot page to 1.
     */
    fun selectLoteEstado(estado: String) { _loteEstadoFilter.value = estado; _lotePage.value = 1 }
    fun updateLoteSearch(query: String) { _loteSearchQuery.value = query; _lotePage.value = 1 }
    fun setLoteFechas(desde: String, hasta: String) { _loteDesde.value = desde; _loteHasta.value = hasta; _lotePage.value = 1 }
    fun clearLoteFiltros() { _loteSucursalFilter.value = null; _loteEstadoFilter.value = ""; _loteSearchQuery.value = ""; _loteDesde.value = ""; _loteHasta.value = ""; _lotePage.value = 1 }

    // Ubicaciones & Totales Filter
    fun selectUbicacionFilter(ubicacionId: Long?) { _selectedUbicacionFilter.value = ubicacionId }
    /**
     * Setting a value here re-queries only the totals pipeline.
     */
    fun selectTotalesSucursal(sucursalId: Long?) { _totalesSucursalFilter.value = sucursalId }

    /**
     * The out-of-stock list is not paged, so these setters change only the filter value.
     */
    fun selectSinStockSucursal(sucursalId: Long?) { _sinStockSucursalFilter.value = sucursalId }
    fun selectSinStockCategoria(categoriaId: Long?) { _sinStockCategoriaFilter.value = categoriaId }
    fun selectSinStockMarca(marcaId: Long?) { _sinStockMarcaFilter.value = marcaId }
    fun updateSinStockSearch(query: String) { _sinStockSearchQuery.value = query }

    // A value of 0 clears the local branch filter
    fun selectSucursal(sucursalId: Long?) {
        // Both 0 and null clear the local choice, so selectedSucursalId falls back to the session
        // branch.
        _selectedSucursalFilter.value = if (sucursalId == 0L) null else sucursalId
    }

    /**
     * This overload writes to the session instead of the local filter. Kotlin resolves a call with
     * a non-null Long here and a call with a Long? to the overload above. Because the session
     * branch feeds selectedSucursalId, the change reaches every pipeline that depends on it.
     */
    fun selectSucursal(sucursalId: Long) {
        viewModelScope.launch {
            sessionManager.setSucursalId(sucursalId)
        }
    }

    /**
     * Restarts the inventory, location and sub-location requests, since all three combine this
     * value.
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /**
     * Affects only the local filtering in inventarioState; no request is made.
     */
    fun selectStockStatus(status: String) {
        _stockStatusFilter.value = status
    }

    /**
     * 0 is treated as "all categories" and stored as null before it reaches the repository.
     */
    fun selectCategoria(categoriaId: Long?) {
        _selectedCategoriaFilter.value = if (categoriaId == 0L) null else categoriaId
    }

    fun selectOrden(orden: String) {
        _selectedOrdenFilter.value = orden
    }

    fun toggleOnlyWithoutStock(enabled: Boolean) {
        _onlyWithoutStock.value = enabled
    }

    /**
     * Re-runs every pipeline that combines the counter; the list of branches, categories and
     * brands is not refreshed by it.
     */
    fun refresh() {
        _triggerRefresh.value += 1
    }

    /**
     * The kardex is fetched once per call instead of being observed. Loading is shown first, then
     * replaced by whatever result getKardex returns.
     */
    fun loadKardex(idProducto: Long) {
        viewModelScope.launch {
            _kardexState.value = NetworkResult.Loading
            // Reads the current merged branch; 0 (no branch) is sent as null.
            val sucId = selectedSucursalId.value.takeIf { it != 0L }
            _kardexState.value = inventarioRepository.getKardex(idProducto, sucId)
        }
    }

    /**
     * Call this after showing a mutation result, so the same Success or Error is not handled
     * again.
     */
    fun clearMutationState() {
        _mutationState.value = null
    }

    /**
     * Builds the transfer payload from the session empresa and user plus the given branches and
     * items. On success the lists are refreshed and onSuccess runs; on error the message goes to
     * mutationState.
     */
    fun createTraslado(
        idSucursalOrigen: Long,
        idSucursalDestino: Long,
        items: List<CrearTrasladoItem>,
        observacion: String? = null,
        numeroDocumento: String? = null,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            // A session with no empresa is sent as 0 and a session with no user as 1; the request
            // is still made.
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 0L
            val userId = sessionManager.userId.firstOrNull() ?: 1L
            // totalUnidades is the sum of the sent quantities. For example, items sending 2, 4 and
            // 1 give 7.
            val payload = CrearTrasladoPayload(
                idEmpresa = empresaId,
                idSucursalOrigen = idSucursalOrigen,
                idSucursalDestino = idSucursalDestino,
                numeroDocumento = numeroDocumento,
                observacion = observacion,
                totalUnidades = items.sumOf { it.cantidadEnviada },
                idUsuario = userId,
                items = items
            )
            val res = inventarioRepository.createTraslado(payload)
            // Only Success and Error results update mutationState; any other result leaves it at
            // Loading.
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(true)
                // refresh runs before onSuccess, so the lists are already reloading when the
                // caller reacts, for example by closing a dialog.
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Posts the received quantities for transfer id together with the session user, which defaults
     * to 1; the success and error handling matches createTraslado.
     */
    fun confirmarRecepcionTraslado(id: Long, items: List<ConfirmarRecepcionItem>, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val userId = sessionManager.userId.firstOrNull() ?: 1L
            val payload = ConfirmarRecepcionPayload(idUsuario = userId, items = items)
            val res = inventarioRepository.confirmarRecepcion(id, payload)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(true)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Sends only the transfer id; on success mutationState holds true and every refreshable list
     * reloads.
     */
    fun anularTraslado(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val res = inventarioRepository.anularTraslado(id)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(true)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * A direct suspend call for detail screens. It leaves mutationState and the shared lists
     * untouched.
     */
    suspend fun getTrasladoDetalle(id: Long): NetworkResult<Traslado> {
        return inventarioRepository.getTrasladoById(id)
    }

    /**
     * Creates a lot entry for several products in one branch with a single expiry date, using the
     * session empresa (0 if absent) and user (1 if absent).
     */
    fun createInventarioLote(
        idSucursal: Long,
        fechaVencimiento: String,
        observacion: String? = null,
        productos: List<CrearLoteProductoItem>,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 0L
            val userId = sessionManager.userId.firstOrNull() ?: 1L
            val payload = CrearInventarioLotePayload(
                idEmpresa = empresaId,
                idSucursal = idSucursal,
                fechaVencimiento = fechaVencimiento,
                observacion = observacion,
                idUsuario = userId,
                productos = productos
            )
            val res = inventarioRepository.createInventarioLote(payload)
            if (res is NetworkResult.Success) {
                // Unlike the traslado actions, the repository's own response data is stored as the
                // success value.
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Either field may be null and is placed into the payload unchanged; no check requires at
     * least one of them.
     */
    fun updateInventarioLote(id: Long, fechaVencimiento: String? = null, observacion: String? = null, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val payload = ActualizarLotePayload(fechaVencimiento = fechaVencimiento, observacion = observacion)
            val res = inventarioRepository.updateInventarioLote(id, payload)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * On success stores true rather than the response, following the same pattern as
     * anularTraslado.
     */
    fun deleteInventarioLote(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val res = inventarioRepository.deleteInventarioLote(id)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(true)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Like getTrasladoDetalle, a plain suspend lookup with no effect on mutationState.
     */
    suspend fun getLoteDetalle(id: Long): NetworkResult<Lote> {
        return inventarioRepository.getLoteById(id)
    }

    /**
     * Builds a single-product lot request from the arguments alone; unlike the other create
     * actions it reads nothing from the session.
     */
    fun createLote(
        idProducto: Long,
        numeroLote: String,
        fechaVencimiento: String,
        stock: Double,
        sucursalId: Long,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val request = CrearLoteRequest(
                idProducto = idProducto,
                numeroLote = numeroLote,
                fechaVencimiento = fechaVencimiento,
                stock = stock,
                sucursalId = sucursalId
            )
            val res = inventarioRepository.createLote(request)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    fun createUbicacion(nombre: String, idSucursal: Long?, ancho: Double = 0.0, alto: Double = 0.0, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // firstOrNull suspends until the session emits its first empresa. Loading is set only
            // after that check, so with no empresa the action ends without touching mutationState
            // and without calling onSuccess.
            val empresaId = sessionManager.empresaId.firstOrNull() ?: return@launch
            val userId = sessionManager.userId.firstOrNull() ?: 1L
            _mutationState.value = NetworkResult.Loading
            // Positional arguments: the first is 0 for a new record, where updateUbicacion passes
            // the existing id. The name is trimmed, and a branch id at or below zero becomes null.
            val request = Ubicacion(0L, empresaId, idSucursal?.takeIf { it > 0L }, nombre.trim(), ancho, alto, userId, "NO")
            val res = inventarioRepository.createUbicacion(request)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Like createUbicacion, it returns silently when the session has no empresa. It keeps the
     * caller's id and sends null in the position where create sends the user.
     */
    fun updateUbicacion(id: Long, nombre: String, idSucursal: Long?, ancho: Double = 0.0, alto: Double = 0.0, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.empresaId.firstOrNull() ?: return@launch
            _mutationState.value = NetworkResult.Loading
            val request = Ubicacion(id, empresaId, idSucursal?.takeIf { it > 0L }, nombre.trim(), ancho, alto, null, "NO")
            val res = inventarioRepository.updateUbicacion(id, request)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * On success mutationState holds Unit rather than true; callers should check the result type,
     * not the value.
     */
    fun deleteUbicacion(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val res = inventarioRepository.deleteUbicacion(id)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(Unit)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Returns without any state change when the session has no empresa, in the same way as
     * createUbicacion.
     */
    fun createSubUbicacion(idSucursal: Long?, idUbicacion: Long?, nombre: String, codigo: String?, descripcion: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.empresaId.firstOrNull() ?: return@launch
            // Unlike the other actions, a missing user is sent as null rather than replaced with
            // 1.
            val userId = sessionManager.userId.firstOrNull()
            _mutationState.value = NetworkResult.Loading
            // Text is trimmed, and blank optional fields become null: a codigo of " A1 " is sent
            // as "A1", and "  " as null. Ids at or below zero also become null.
            val request = SubUbicacionRequest(
                idEmpresa = empresaId,
                idSucursal = idSucursal?.takeIf { it > 0L },
                idUbicacion = idUbicacion?.takeIf { it > 0L },
                nombre = nombre.trim(),
                codigo = codigo?.trim()?.takeIf { it.isNotBlank() },
                descripcion = descripcion?.trim()?.takeIf { it.isNotBlank() },
                idUsuario = userId
            )
            val res = inventarioRepository.createSubUbicacion(request)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Builds the same request as createSubUbicacion with the same trimming and id rules, but sends
     * it against the existing id.
     */
    fun updateSubUbicacion(id: Long, idSucursal: Long?, idUbicacion: Long?, nombre: String, codigo: String?, descripcion: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val empresaId = sessionManager.empresaId.firstOrNull() ?: return@launch
            val userId = sessionManager.userId.firstOrNull()
            _mutationState.value = NetworkResult.Loading
            val request = SubUbicacionRequest(
                idEmpresa = empresaId,
                idSucursal = idSucursal?.takeIf { it > 0L },
                idUbicacion = idUbicacion?.takeIf { it > 0L },
                nombre = nombre.trim(),
                codigo = codigo?.trim()?.takeIf { it.isNotBlank() },
                descripcion = descripcion?.trim()?.takeIf { it.isNotBlank() },
                idUsuario = userId
            )
            val res = inventarioRepository.updateSubUbicacion(id, request)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(res.data)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }

    /**
     * Mirrors deleteUbicacion: Loading, then Unit on success followed by refresh and onSuccess, or
     * the error message.
     */
    fun deleteSubUbicacion(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val res = inventarioRepository.deleteSubUbicacion(id)
            if (res is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(Unit)
                refresh()
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(res.message)
            }
        }
    }
}
