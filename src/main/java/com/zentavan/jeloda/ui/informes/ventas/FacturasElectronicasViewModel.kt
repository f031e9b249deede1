/*
 * Backs a paginated list of electronic invoices, keeping filters (search text, date range, branch,
 * user), the loaded rows and the loading/error flags in StateFlows for the UI to observe. Each
 * filter change calls loadVentas(reset = true), which cancels any running load and fetches page 1,
 * while loadNextPage bumps the page and appends the next page of results. Changes to the session's
 * branch id also trigger a reload. The credit-note and annul actions report progress through
 * actionState and reload the list only when they succeed.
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
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class FacturasElectronicasViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Locale.US keeps the yyyy-MM-dd output in ASCII digits whatever the device locale is.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    /**
     * Holds one of the preset names matched in applyDatePreset, or "CUSTOM" once setFechas has
     * been called.
     */
    private val _activePreset = MutableStateFlow("ESTE_MES")
    val activePreset: StateFlow<String> = _activePreset.asStateFlow()

    /**
     * 0 means no branch; loadVentas sends null instead of 0 to the repository.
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

    private val _isInitialLoading = MutableStateFlow(false)
    val isInitialLoading: StateFlow<Boolean> = _isInitialLoading.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _ventasError = MutableStateFlow<String?>(null)
    val ventasError: StateFlow<String?> = _ventasError.asStateFlow()

    private val _currentPage = MutableStateFlow(1)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    private val _pageSize = MutableStateFlow(30)
    val pageSize: StateFlow<Int> = _pageSize.asStateFlow()

    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    /**
     * Tracks the in-flight load so a newer request can cancel it before it writes stale results.
     */
    private var ventasJob: Job? = null

    /**
     * The preset call starts a first load; if the first session branch id differs from 0, the
     * collector starts a second reset load, which cancels the first one.
     */
    init {
        applyDatePreset("ESTE_MES")
        loadMetadata()

        viewModelScope.launch {
            sessionManager.getSucursalId().collect { id ->
                val newSucId = id ?: 0L
                if (_selectedSucursalId.value != newSucId) {
                    _selectedSucursalId.value = newSucId
                    loadVentas(reset = true)
                }
            }
        }
    }

    /**
     * Example: with meta.pages = 3, page 2 can load more but page 3 cannot; it is also false while
     * either load is running or before any meta has arrived.
     */
    val canLoadMore: Boolean
        get() {
            val meta = _ventasMeta.value ?: return false
            return _currentPage.value < (meta.pages) && !_isLoadingMore.value && !_isInitialLoading.value
        }

    /**
     * Any other preset string leaves the dates unchanged but still updates activePreset and
     * reloads.
     */
    fun applyDatePreset(preset: String) {
        _activePreset.value = preset
        val cal = Calendar.getInstance()
        val hoy = sdf.format(cal.time)

        when (preset) {
            "ESTE_MES" -> {
                _fechaFin.value = hoy
                // On the 17th, this gives the 1st of the same month through the 17th.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                _fechaInicio.value = sdf.format(cal.time)
            }

            "HOY" -> {
                _fechaInicio.value = hoy
                _fechaFin.value = hoy
            }

            "TODO" -> {
                _fechaInicio.value = ""
                _fechaFin.value = ""
            }

            "7_DIAS" -> {
                _fechaFin.value = hoy
                // Subtracting 6 rather than 7 makes the range seven days including today, so the
                // 10th gives the 4th; Calendar.add carries the change across month and year
                // boundaries.
                cal.add(Calendar.DAY_OF_YEAR, -6)
                _fechaInicio.value = sdf.format(cal.time)
            }
        }
        loadVentas(reset = true)
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // firstOrNull reads only the current session value; a missing id becomes 0, and then
            // both lists stay empty.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            if (idEmpresa > 0) {
                // The two fetches run side by side; any result other than Success is ignored and
                // leaves the previous list in place.
                launch {
                    sucursalRepository.getSucursales(idEmpresa).collect { result ->
                        if (result is NetworkResult.Success) _sucursales.value = result.data
                    }
                }
                launch {
                    empleadoRepository.getEmpleados(
                        idEmpresa,
                        userId,
                        idSucursal = null,
                        query = ""
                    )
                        .collect { result ->
                            if (result is NetworkResult.Success) _usuarios.value = result.data
                        }
                }
            }
        }
    }

    fun loadNextPage() {
        if (canLoadMore) {
            // The page is advanced before the request, and loadVentas moves it back if that
            // request fails.
            _currentPage.value++
            loadVentas(reset = false)
        }
    }

    fun loadVentas(reset: Boolean = true) {
        ventasJob?.cancel()
        ventasJob = viewModelScope.launch {
            if (reset) {
                _currentPage.value = 1
                _isInitialLoading.value = true
                _ventasError.value = null
            } else {
                _isLoadingMore.value = true
            }

            // Without a company, both loading flags are cleared so the UI doesn't hang in a
            // loading state.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _isInitialLoading.value = false
                _isLoadingMore.value = false
                _ventasError.value = "No se encontró información de la empresa"
                return@launch
            }

            // A 0 branch and blank strings become null, so the repository applies no filter for
            // them.
            val sucursalId = _selectedSucursalId.value.takeIf { it > 0 }
            val usuarioId = _selectedUsuarioId.value
            val fechaIni = _fechaInicio.value.ifBlank { null }
            val fechaFinal = _fechaFin.value.ifBlank { null }
            val query = _searchQuery.value.ifBlank { null }

            // ensureActive throws if this job was cancelled while the request was running, so a
            // superseded response never reaches the state below.
            ventaRepository.getFacturasElectronicas(
                idEmpresa = idEmpresa,
                idSucursal = sucursalId,
                idUsuario = usuarioId,
                fechaInicio = fechaIni,
                fechaFin = fechaFinal,
                search = query,
                page = _currentPage.value,
                limit = _pageSize.value
            ).also { ensureActive() }.onSuccess { response ->
                _isInitialLoading.value = false
                _isLoadingMore.value = false
                _ventasError.value = null
                // Meta is replaced on every page, and its pages count is what canLoadMore compares
                // against.
                _ventasMeta.value = response.meta

                if (reset) {
                    _ventasItems.value = response.data
                } else {
                    // Later pages are concatenated into a new list so the StateFlow emits a new
                    // value.
                    _ventasItems.value = _ventasItems.value + response.data
                }
            }.onFailure { ex ->
                _isInitialLoading.value = false
                _isLoadingMore.value = false
                // A failed first page shows an error; a failed later page keeps the rows already
                // shown and rolls the page back so the next attempt asks for the same page again.
                if (reset) {
                    _ventasError.value = ex.localizedMessage ?: "Error al obtener facturas electrónicas"
                } else {
                    _currentPage.value--
                }
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentas(reset = true)
    }

    fun setFechas(inicio: String, fin: String) {
        // The dates are stored as given with no format check here; blank values are sent as no
        // bound.
        _activePreset.value = "CUSTOM"
        _fechaInicio.value = inicio
        _fechaFin.value = fin
        loadVentas(reset = true)
    }

    fun selectUsuario(id: Long?) {
        _selectedUsuarioId.value = id
        loadVentas(reset = true)
    }

    /**
     * The branch filter is kept; applyDatePreset performs the single reload.
     */
    fun resetFilters() {
        _searchQuery.value = ""
        _selectedUsuarioId.value = null
        applyDatePreset("ESTE_MES")
    }

    /**
     * actionState goes from Loading to Success or Error, and the list is refreshed only after a
     * success.
     */
    fun emitirNotaCredito(idFacturaElectronica: Long) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            ventaRepository.emitirNotaCredito(idFacturaElectronica).onSuccess { msg ->
                _actionState.value = NetworkResult.Success(msg)
                loadVentas(reset = true)
            }.onFailure { ex ->
                _actionState.value = NetworkResult.Error(ex.localizedMessage ?: "Error al emitir nota crédito")
            }
        }
    }

    fun anularVenta(idVenta: Long, motivo: String) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            // The repository result value is not used, so the success message is built here from
            // the id.
            ventaRepository.anularFacturaPos(idVenta, motivo).onSuccess {
                _actionState.value = NetworkResult.Success("Factura Electrónica #$idVenta anulada correctamente")
                loadVentas(reset = true)
            }.onFailure { ex ->
                _actionState.value = NetworkResult.Error(ex.localizedMessage ?: "Error al anular factura electrónica")
            }
        }
    }

    /**
     * Puts actionState back to null, the value it starts with, so the UI no longer sees the last
     * outcome.
     */
    fun clearActionState() {
        _actionState.value = null
    }
}
