/*
 * Backs a reports screen. It keeps a shared date range, a branch filter and product filters
 * (category, brand, search text) in state flows. Changes to these flows start fresh loads through
 * InformesRepository, and each result is published to its own flow. Sales per product are paged
 * and build up into one list as more pages are requested. Every load first reads the company id
 * from SessionManager, and a missing or zero id ends in an error message instead of a request.
 * Each report has its own Job, so a new request cancels the old one before it can write stale
 * data.
 */
package com.zentavan.jeloda.ui.informes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.AnalisisTemporalResponse
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.EstadisticasDomiciliosResponse
import com.zentavan.jeloda.data.model.EstadoResultadosResponse
import com.zentavan.jeloda.data.model.ImpuestosResponse
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.RankingMesasResponse
import com.zentavan.jeloda.data.model.RankingProductosResponse
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.VentaDetalleReporteItem
import com.zentavan.jeloda.data.model.VentasPorProductoMeta
import com.zentavan.jeloda.data.model.VentasPorProductoResponse
import com.zentavan.jeloda.data.repository.InformesRepository
import com.zentavan.jeloda.data.repository.ProductoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * The repositories and the session manager are injected. productoRepository is optional: when it
 * is null, loadCategorias and loadMarcas return at once, and categoriasList and marcasList stay in
 * their initial Loading state.
 */
class InformesViewModel(
    internal val informesRepository: InformesRepository,
    private val sucursalRepository: SucursalRepository,
    internal val sessionManager: SessionManager,
    private val productoRepository: ProductoRepository? = null
) : ViewModel() {

    // Rango de Fechas
    internal val _fechaInicio = MutableStateFlow<String>("")
    /**
     * Holds dates as yyyy-MM-dd text, as written by init and resetFiltros. A blank value is sent
     * to the repository as null.
     */
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    internal val _fechaFin = MutableStateFlow<String>("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    // Filtros
    internal val _selectedSucursalId = MutableStateFlow<Long>(0)
    /**
     * The value 0 means no branch is selected. Most reports then send a null branch, but
     * loadRankingMesas falls back to the session's branch.
     */
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    /**
     * Starts as Loading and is replaced by the repository's emissions, or by an Error when there
     * is no company in the session.
     */
    internal val _sucursalesList = MutableStateFlow<NetworkResult<List<Sucursal>>>(NetworkResult.Loading)
    val sucursalesList: StateFlow<NetworkResult<List<Sucursal>>> = _sucursalesList.asStateFlow()

    internal val _selectedCategoriaId = MutableStateFlow<Long>(0)
    val selectedCategoriaId: StateFlow<Long> = _selectedCategoriaId.asStateFlow()

    /**
     * Remains Loading if there is no company id, because loadCategorias returns without writing an
     * Error.
     */
    internal val _categoriasList = MutableStateFlow<NetworkResult<List<Categoria>>>(NetworkResult.Loading)
    val categoriasList: StateFlow<NetworkResult<List<Categoria>>> = _categoriasList.asStateFlow()

    internal val _selectedMarcaId = MutableStateFlow<Long>(0)
    val selectedMarcaId: StateFlow<Long> = _selectedMarcaId.asStateFlow()

    internal val _marcasList = MutableStateFlow<NetworkResult<List<Marca>>>(NetworkResult.Loading)
    val marcasList: StateFlow<NetworkResult<List<Marca>>> = _marcasList.asStateFlow()

    internal val _searchQuery = MutableStateFlow<String>("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    // Lista Acumulativa (Infinite Scroll)
    internal val _ventasItems = MutableStateFlow<List<VentaDetalleReporteItem>>(emptyList())
    /**
     * Collects every page loaded so far for the current filters. A reset empties it, and each
     * later page is appended to it.
     */
    val ventasItems: StateFlow<List<VentaDetalleReporteItem>> = _ventasItems.asStateFlow()

    // Metadatos de Paginación
    internal val _ventasMeta = MutableStateFlow<VentasPorProductoMeta?>(null)
    /**
     * Null until the first successful page arrives. It is cleared on every reset, which keeps
     * canLoadMore false during a fresh load.
     */
    val ventasMeta: StateFlow<VentasPorProductoMeta?> = _ventasMeta.asStateFlow()

    internal val _isVentasInitialLoading = MutableStateFlow<Boolean>(false)
    /**
     * True while page 1 of a reset load is in flight. It is separate from isVentasLoadingMore so
     * the UI can tell a full reload apart from appending.
     */
    val isVentasInitialLoading: StateFlow<Boolean> = _isVentasInitialLoading.asStateFlow()

    internal val _isVentasLoadingMore = MutableStateFlow<Boolean>(false)
    /**
     * True only while an appended page is being fetched.
     */
    val isVentasLoadingMore: StateFlow<Boolean> = _isVentasLoadingMore.asStateFlow()

    internal val _ventasError = MutableStateFlow<String?>(null)
    /**
     * Cleared at the start of each load. It is set to the message of an Error result or to the
     * no-session text.
     */
    val ventasError: StateFlow<String?> = _ventasError.asStateFlow()

    internal val _currentPage = MutableStateFlow<Int>(1)
    /**
     * A 1-based page number. loadNextPage increases it before the request, and a failed append
     * rolls it back.
     */
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    internal val _pageSize = MutableStateFlow<Int>(50)
    /**
     * Passed as size on every sales-per-product request.
     */
    val pageSize: StateFlow<Int> = _pageSize.asStateFlow()

    internal val _ventasPorProducto = MutableStateFlow<NetworkResult<VentasPorProductoResponse>>(NetworkResult.Loading)
    /**
     * Mirrors the latest page response, kept whole alongside the built-up list.
     */
    val ventasPorProducto: StateFlow<NetworkResult<VentasPorProductoResponse>> = _ventasPorProducto.asStateFlow()

    internal val _rankingMesas = MutableStateFlow<NetworkResult<RankingMesasResponse>>(NetworkResult.Loading)
    /**
     * Each report flow below is written only by its matching load function.
     */
    val rankingMesas: StateFlow<NetworkResult<RankingMesasResponse>> = _rankingMesas.asStateFlow()

    internal val _rankingProductos = MutableStateFlow<NetworkResult<RankingProductosResponse>>(NetworkResult.Loading)
    val rankingProductos: StateFlow<NetworkResult<RankingProductosResponse>> = _rankingProductos.asStateFlow()

    internal val _analisisTemporal = MutableStateFlow<NetworkResult<AnalisisTemporalResponse>>(NetworkResult.Loading)
    val analisisTemporal: StateFlow<NetworkResult<AnalisisTemporalResponse>> = _analisisTemporal.asStateFlow()

    internal val _impuestos = MutableStateFlow<NetworkResult<ImpuestosResponse>>(NetworkResult.Loading)
    val impuestos: StateFlow<NetworkResult<ImpuestosResponse>> = _impuestos.asStateFlow()

    internal val _estadoResultados = MutableStateFlow<NetworkResult<EstadoResultadosResponse>>(NetworkResult.Loading)
    val estadoResultados: StateFlow<NetworkResult<EstadoResultadosResponse>> = _estadoResultados.asStateFlow()

    internal val _estadisticasDomicilios = MutableStateFlow<NetworkResult<EstadisticasDomiciliosResponse>>(NetworkResult.Loading)
    val estadisticasDomicilios: StateFlow<NetworkResult<EstadisticasDomiciliosResponse>> = _estadisticasDomicilios.asStateFlow()

    /**
     * These handles let each load function cancel its previous coroutine, so an older response
     * cannot overwrite a newer one.
     */
    private var rankingProductosJob: Job? = null
    private var analisisJob: Job? = null
    private var impuestosJob: Job? = null
    private var estadoResultadosJob: Job? = null
    private var domiciliosJob: Job? = null

    /**
     * The dates are set before anything loads, so the first reports already use the current month.
     */
    init {
        // Por defecto: el día actual y el mes actual
        val cal = Calendar.getInstance()
        // Locale.US keeps ASCII digits in the formatted dates, whatever the device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        _fechaFin.value = sdf.format(cal.time)
        // If today is the 17th, fechaFin is that day and fechaInicio becomes the 1st of the same
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        _fechaInicio.value = sdf.format(cal.time)

        loadSucursales()
        loadCategorias()
        loadMarcas()
        
        // Run initial load on session's default sucursal context
        viewModelScope.launch {
            // This collection lasts as long as the ViewModel. Every emission of the session's
            // branch id, the first one included, reloads all reports; the emitted value itself is
            // not read.
            sessionManager.getSucursalId().collect { sucId ->
                reloadAllReports()
            }
        }
    }

    /**
     * The strings are stored as given, with no check of format or order. Then every report is
     * reloaded.
     */
    fun setFechas(desde: String, hasta: String) {
        _fechaInicio.value = desde
        _fechaFin.value = hasta
        reloadAllReports()
    }

    /**
     * The branch affects every report, so all of them reload.
     */
    fun setSelectedSucursal(id: Long) {
        _selectedSucursalId.value = id
        reloadAllReports()
    }

    /**
     * Category affects only the sales-per-product list, so only that list restarts from page 1.
     */
    fun setSelectedCategoria(id: Long) {
        _selectedCategoriaId.value = id
        loadVentasPorProducto(reset = true)
    }

    fun setSelectedMarca(id: Long) {
        _selectedMarcaId.value = id
        loadVentasPorProducto(reset = true)
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentasPorProducto(reset = true)
    }

    /**
     * This is guarded by canLoadMore, so a scroll callback that fires again during a fetch is
     * ignored. The page is increased first because loadVentasPorProducto reads _currentPage when
     * reset is false.
     */
    fun loadNextPage() {
        if (canLoadMore) {
            _currentPage.value += 1
            loadVentasPorProducto(reset = false)
        }
    }

    /**
     * Values below 1 are ignored.
     */
    fun setPage(page: Int) {
        if (page >= 1) {
            _currentPage.value = page
            loadVentasPorProducto(reset = true)
        }
    }

    /**
     * Example: if totalPages is 4 and currentPage is 3 with nothing loading, the result is true;
     * at page 4 it is false. A missing totalPages counts as 1, which allows only one page.
     */
    val canLoadMore: Boolean
        get() {
            val meta = _ventasMeta.value ?: return false
            val totalPages = meta.totalPages ?: 1
            return _currentPage.value < totalPages && !_isVentasLoadingMore.value && !_isVentasInitialLoading.value
        }

    /**
     * Dates go back to the current month, and category, brand and search are cleared. The selected
     * branch is kept. Then all reports reload.
     */
    fun resetFiltros() {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        _fechaFin.value = sdf.format(cal.time)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        _fechaInicio.value = sdf.format(cal.time)
        _selectedCategoriaId.value = 0L
        _selectedMarcaId.value = 0L
        _searchQuery.value = ""
        reloadAllReports()
    }

    /**
     * Only the first emitted company id is used. A missing id or 0 publishes an Error, and
     * otherwise every repository emission is forwarded.
     */
    fun loadSucursales() {
        viewModelScope.launch {
            _sucursalesList.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _sucursalesList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }
            sucursalRepository.getSucursales(idEmpresa).collect { result ->
                _sucursalesList.value = result
            }
        }
    }

    /**
     * A null repository exits before Loading is set. A company id of 0 exits after it.
     */
    fun loadCategorias() {
        viewModelScope.launch {
            val repo = productoRepository ?: return@launch
            _categoriasList.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) return@launch

            repo.getCategorias(idEmpresa).collect { result ->
                _categoriasList.value = result
            }
        }
    }

    /**
     * Follows the same flow as loadCategorias, but fills marcasList.
     */
    fun loadMarcas() {
        viewModelScope.launch {
            val repo = productoRepository ?: return@launch
            _marcasList.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) return@launch

            repo.getMarcas(idEmpresa).collect { result ->
                _marcasList.value = result
            }
        }
    }

    /**
     * Each call starts its own coroutine, so the reports load at the same time and finish in any
     * order. loadRankingProductos is not part of this set and runs only when called directly.
     */
    fun reloadAllReports() {
        loadEstadoResultados()
        loadEstadisticasDomicilios()
        loadVentasPorProducto(reset = true)
        loadRankingMesas()
        loadAnalisisTemporal()
        loadImpuestos()
    }

    /**
     * Cancelled at the start of each loadVentasPorProducto call, so quick filter changes do not
     * mix pages from different queries.
     */
    private var ventasJob: Job? = null

    /**
     * With reset true, it starts over at page 1 with an empty list. With reset false, it fetches
     * _currentPage and appends to the list.
     */
    fun loadVentasPorProducto(reset: Boolean = true) {
        ventasJob?.cancel()
        ventasJob = viewModelScope.launch {
            // The page is read before the reset branch runs, because an append must request the
            // page that loadNextPage has just set.
            var page = _currentPage.value
            if (reset) {
                page = 1
                _currentPage.value = 1
                _isVentasInitialLoading.value = true
                _ventasItems.value = emptyList()
                _ventasMeta.value = null
            } else {
                _isVentasLoadingMore.value = true
            }
            // This clears an earlier error before the request starts.
            _ventasError.value = null

            // A missing session clears both loading flags, so the UI does not stay stuck on a
            // spinner.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _ventasError.value = "No hay sesión activa."
                _isVentasInitialLoading.value = false
                _isVentasLoadingMore.value = false
                return@launch
            }

            // A filter value of 0 or a blank string becomes null, which leaves that filter out of
            // the request.
            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = _fechaInicio.value.ifBlank { null }
            val fFi = _fechaFin.value.ifBlank { null }
            val catId = if (_selectedCategoriaId.value == 0L) null else _selectedCategoriaId.value
            val marId = if (_selectedMarcaId.value == 0L) null else _selectedMarcaId.value
            val query = _searchQuery.value.ifBlank { null }

            informesRepository.getVentasPorProductoDetalle(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi,
                idCategoria = catId,
                idMarca = marId,
                query = query,
                page = page,
                size = _pageSize.value
            ).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // A success result with no body counts as an empty page.
                        val body = result.data
                        val newItems = body?.data ?: emptyList()
                        val currentList = _ventasItems.value
                        
                        // A reset replaces the list. A further page is appended, and distinctBy
                        // keeps the first item seen for each id.
                        if (reset) {
                            _ventasItems.value = newItems
                        } else {
                            // Prevenir duplicados en la agregación
                            _ventasItems.value = (currentList + newItems).distinctBy { it.id }
                        }
                        // Meta is replaced with each page, so totalPages comes from the latest
                        // response.
                        _ventasMeta.value = body?.meta
                        _ventasPorProducto.value = NetworkResult.Success(body)

                        _isVentasInitialLoading.value = false
                        _isVentasLoadingMore.value = false
                    }
                    is NetworkResult.Loading -> {
                        // Each Loading emission sets again the flag that matches this mode.
                        if (reset) _isVentasInitialLoading.value = true else _isVentasLoadingMore.value = true
                    }
                    is NetworkResult.Error -> {
                        _ventasError.value = result.message
                        // A failed reset leaves an empty list. A failed append rolls the page
                        // back, so the list stays as it was. For example, if loadNextPage moved
                        // from 2 to 3 and the request fails, the page returns to 2 and the next
                        // call tries page 3 again.
                        if (reset) _ventasItems.value = emptyList() else _currentPage.value = page - 1
                        _ventasPorProducto.value = NetworkResult.Error(result.message, result.code)
                        _isVentasInitialLoading.value = false
                        _isVentasLoadingMore.value = false
                    }
                }
            }
        }
    }

    /**
     * Same cancellation role as ventasJob, for the table ranking.
     */
    private var rankingMesasJob: Job? = null

    /**
     * This report needs a concrete branch. With no branch selected, it uses the session's branch.
     * For example, selected 0 and session 5 gives 5, while both 0 gives an Error.
     */
    fun loadRankingMesas() {
        rankingMesasJob?.cancel()
        rankingMesasJob = viewModelScope.launch {
            _rankingMesas.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val defaultSucursalId = sessionManager.getSucursalId().firstOrNull() ?: 0L

            if (idEmpresa == 0L) {
                _rankingMesas.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) defaultSucursalId else _selectedSucursalId.value
            if (sucId == 0L) {
                _rankingMesas.value = NetworkResult.Error("Debe seleccionar o configurar una sucursal para este reporte.")
                return@launch
            }

            val fIn = _fechaInicio.value.ifBlank { null }
            val fFi = _fechaFin.value.ifBlank { null }

            informesRepository.getRankingMesas(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi
            ).collect { result ->
                _rankingMesas.value = result
            }
        }
    }

    /**
     * limit defaults to 10. year and mes are passed through unchanged beside the shared date
     * range, and the branch filter is applied as null when none is selected.
     */
    fun loadRankingProductos(limit: Int = 10, year: String? = null, mes: String? = null) {
        rankingProductosJob?.cancel()
        rankingProductosJob = viewModelScope.launch {
            _rankingProductos.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _rankingProductos.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = _fechaInicio.value.ifBlank { null }
            val fFi = _fechaFin.value.ifBlank { null }

            informesRepository.getRankingProductos(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi,
                year = year,
                mes = mes,
                limit = limit
            ).collect { result ->
                _rankingProductos.value = result
            }
        }
    }

    /**
     * Uses the same company check and the same null-for-unset filters as the other reports, then
     * forwards every emission.
     */
    fun loadAnalisisTemporal() {
        analisisJob?.cancel()
        analisisJob = viewModelScope.launch {
            _analisisTemporal.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _analisisTemporal.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = _fechaInicio.value.ifBlank { null }
            val fFi = _fechaFin.value.ifBlank { null }

            informesRepository.getAnalisisTemporal(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi
            ).collect { result ->
                _analisisTemporal.value = result
            }
        }
    }

    /**
     * Follows the same pattern, reading tax data for the shared range and branch.
     */
    fun loadImpuestos() {
        impuestosJob?.cancel()
        impuestosJob = viewModelScope.launch {
            _impuestos.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _impuestos.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = _fechaInicio.value.ifBlank { null }
            val fFi = _fechaFin.value.ifBlank { null }

            informesRepository.getImpuestosTributarios(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi
            ).collect { result ->
                _impuestos.value = result
            }
        }
    }

    /**
     * Explicit desde and hasta override the shared range, and each falls back to it separately
     * when null. anio and mes are only passed through. reloadAllReports calls this with no
     * arguments, so it uses the screen's range.
     */
    fun loadEstadoResultados(desde: String? = null, hasta: String? = null, anio: Int? = null, mes: Int? = null) {
        estadoResultadosJob?.cancel()
        estadoResultadosJob = viewModelScope.launch {
            _estadoResultados.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _estadoResultados.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = desde ?: _fechaInicio.value.ifBlank { null }
            val fFi = hasta ?: _fechaFin.value.ifBlank { null }

            informesRepository.getEstadoResultados(
                idEmpresa = idEmpresa,
                sucursal = sucId,
                desde = fIn,
                hasta = fFi,
                anio = anio,
                mes = mes
            ).collect { result ->
                _estadoResultados.value = result
            }
        }
    }

    /**
     * Explicit dates override the shared range in the same way as loadEstadoResultados.
     */
    fun loadEstadisticasDomicilios(fechaInicio: String? = null, fechaFin: String? = null) {
        domiciliosJob?.cancel()
        domiciliosJob = viewModelScope.launch {
            _estadisticasDomicilios.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _estadisticasDomicilios.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            val sucId = if (_selectedSucursalId.value == 0L) null else _selectedSucursalId.value
            val fIn = fechaInicio ?: _fechaInicio.value.ifBlank { null }
            val fFi = fechaFin ?: _fechaFin.value.ifBlank { null }

            informesRepository.getEstadisticasDomicilios(
                idEmpresa = idEmpresa,
                idSucursal = sucId,
                fechaInicio = fIn,
                fechaFin = fFi
            ).collect { result ->
                _estadisticasDomicilios.value = result
            }
        }
    }
}
