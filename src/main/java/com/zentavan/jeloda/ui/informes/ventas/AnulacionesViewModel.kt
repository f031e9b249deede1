/*
 * Keeps the filters and a paged list of sales whose document type is "ANULACION" for a report
 * screen, and exposes each piece as a read-only StateFlow. Every filter setter writes its flow and
 * then calls loadVentas with reset, which cancels the running load, restarts at page 1 and
 * replaces the list. Calls without reset fetch the next page and append it. The branch and
 * employee lists for the filter pickers are loaded once at construction, alongside the first page.
 * The plain fields currentPage, isLastPage and loadJob carry the paging state between calls.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.data.model.HistorialVentasMeta
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.VentaRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AnulacionesViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    /**
     * CUSTOM is set only by setFechas; the other four names are the cases applyPreset handles.
     */
    private val _activePreset = MutableStateFlow<String>("TODAS") // ESTE_MES, ULTIMOS_7, HOY, CUSTOM, TODAS
    val activePreset: StateFlow<String> = _activePreset.asStateFlow()

    /**
     * 0 means no branch filter, because loadVentas sends null for any value that is not above
     * zero.
     */
    private val _selectedSucursalId = MutableStateFlow(0L)
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    private val _selectedUsuarioId = MutableStateFlow<Long?>(null)
    val selectedUsuarioId: StateFlow<Long?> = _selectedUsuarioId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios: StateFlow<List<Empleado>> = _usuarios.asStateFlow()

    private val _ventasItems = MutableStateFlow<List<HistorialVentaItem>>(emptyList())
    val ventasItems: StateFlow<List<HistorialVentaItem>> = _ventasItems.asStateFlow()

    private val _ventasMeta = MutableStateFlow<HistorialVentasMeta?>(null)
    val ventasMeta: StateFlow<HistorialVentasMeta?> = _ventasMeta.asStateFlow()

    /**
     * Starts true so the first render shows the initial-load state before the init load finishes.
     */
    private val _isInitialLoading = MutableStateFlow(true)
    val isInitialLoading: StateFlow<Boolean> = _isInitialLoading.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * The next page to request; it advances only after a successful, non-empty page that is below
     * meta.pages.
     */
    private var currentPage = 1
    private var isLastPage = false
    /**
     * Kept so that a reset can cancel a request still in flight, whose result would otherwise land
     * on the list built for the new filters.
     */
    private var loadJob: Job? = null

    /**
     * Produces the yyyy-MM-dd strings that loadVentas forwards as fechaInicio and fechaFin.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * loadMetadata and loadVentas each launch their own coroutines, so the pickers and the first
     * page load at the same time.
     */
    init {
        loadMetadata()
        // Cargar datos iniciales (Todas las anuladas por defecto)
        loadVentas(reset = true)
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // A missing company or user id becomes 0, and with no company id both picker lists
            // stay empty.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val userId = sessionManager.userId.firstOrNull() ?: 0L
            if (idEmpresa <= 0L) return@launch

            // The two child launches collect each repository flow independently. Non-success
            // results are ignored, so the previous list stays.
            launch {
                sucursalRepository.getSucursales(idEmpresa).collect { result ->
                    if (result is NetworkResult.Success) {
                        _sucursales.value = result.data
                    }
                }
            }

            launch {
                empleadoRepository.getEmpleados(idEmpresa, userId, null, "").collect { result ->
                    if (result is NetworkResult.Success) {
                        _usuarios.value = result.data
                    }
                }
            }
        }
    }

    /**
     * An unrecognised preset still updates activePreset and reloads, but leaves the dates as they
     * were.
     */
    fun applyPreset(preset: String) {
        _activePreset.value = preset
        val cal = Calendar.getInstance()
        when (preset) {
            "HOY" -> {
                val today = sdf.format(cal.time)
                _fechaInicio.value = today
                _fechaFin.value = today
            }
            "ULTIMOS_7" -> {
                // The end date is formatted before the calendar moves back 7 days, so the range
                // runs from seven days ago to today.
                val end = sdf.format(cal.time)
                cal.add(Calendar.DAY_OF_YEAR, -7)
                val start = sdf.format(cal.time)
                _fechaInicio.value = start
                _fechaFin.value = end
            }
            "ESTE_MES" -> {
                // The end date is taken first, then the calendar is moved to day 1, giving a range
                // from the first of the current month to today.
                val end = sdf.format(cal.time)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                val start = sdf.format(cal.time)
                _fechaInicio.value = start
                _fechaFin.value = end
            }
            "TODAS" -> {
                _fechaInicio.value = ""
                _fechaFin.value = ""
            }
        }
        // Recargar automáticamente al cambiar el filtro rápido
        loadVentas(reset = true)
    }

    fun loadVentas(reset: Boolean = false) {
        if (reset) {
            loadJob?.cancel()
            _isLoadingMore.value = false
            currentPage = 1
            isLastPage = false
            _isInitialLoading.value = true
            _errorMessage.value = null
        } else {
            // Blocks duplicate next-page requests from repeated scroll triggers, and blocks
            // requests past the last page.
            if (isLastPage || _isLoadingMore.value) return
            _isLoadingMore.value = true
        }

        loadJob = viewModelScope.launch {
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            // This error is reported even for a next-page load, and both loading flags are cleared
            // so the UI does not stay stuck.
            if (idEmpresa == 0L) {
                _errorMessage.value = "No se encontró información de la empresa"
                _isInitialLoading.value = false
                _isLoadingMore.value = false
                return@launch
            }

            // Blank strings and a non-positive branch id become null so those filters are not
            // applied. The page size is fixed at 20.
            val result = ventaRepository.getHistorialVentas(
                idEmpresa = idEmpresa,
                idSucursal = _selectedSucursalId.value.takeIf { it > 0L },
                idUsuario = _selectedUsuarioId.value,
                fechaInicio = _fechaInicio.value.takeIf { it.isNotBlank() },
                fechaFin = _fechaFin.value.takeIf { it.isNotBlank() },
                tipoDocumento = "ANULACION", // Filtro forzado para este ViewModel
                search = _searchQuery.value.takeIf { it.isNotBlank() },
                page = currentPage,
                limit = 20
            )
            // If a reset cancelled this job while it waited, the stale result is dropped here.
            if (!isActive) return@launch

            result.onSuccess { response ->
                if (reset) {
                    _ventasItems.value = response.data
                } else {
                    // Evitar duplicados al hacer scroll
                    val newList = _ventasItems.value.toMutableList()
                    // Merges items by id with a linear scan of the current list for each new item.
                    response.data.forEach { newItem ->
                        if (newList.none { it.id == newItem.id }) {
                            newList.add(newItem)
                        }
                    }
                    _ventasItems.value = newList
                }

                _ventasMeta.value = response.meta
                // A null meta counts as a single page. For example, with meta.pages = 3, loading
                // page 3 sets isLastPage. An empty page also ends paging.
                val totalPages = response.meta?.pages ?: 1
                if (currentPage < totalPages && response.data.isNotEmpty()) {
                    currentPage++
                } else {
                    isLastPage = true
                }

                _isInitialLoading.value = false
                _isLoadingMore.value = false
            }.onFailure { e ->
                if (reset) {
                    // A failed next-page load keeps the list and leaves currentPage unchanged, so
                    // the next call retries the same page.
                    _errorMessage.value = e.localizedMessage ?: "Error al cargar ventas anuladas"
                }
                _isInitialLoading.value = false
                _isLoadingMore.value = false
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentas(reset = true)
    }

    fun setFechas(inicio: String, fin: String) {
        _activePreset.value = "CUSTOM"
        _fechaInicio.value = inicio
        _fechaFin.value = fin
        loadVentas(reset = true)
    }

    fun selectSucursal(id: Long) {
        _selectedSucursalId.value = id
        loadVentas(reset = true)
    }

    fun selectUsuario(id: Long?) {
        _selectedUsuarioId.value = id
        loadVentas(reset = true)
    }

    fun resetFilters() {
        _searchQuery.value = ""
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        // Only applyPreset triggers a reload, so clearing the other filters first leads to a
        // single request.
        applyPreset("TODAS")
    }

    /**
     * Computed on each read rather than exposed as a flow, so callers must read it again to see
     * changes.
     */
    val canLoadMore: Boolean
        get() = !isLastPage && !_isLoadingMore.value && !_isInitialLoading.value
}
