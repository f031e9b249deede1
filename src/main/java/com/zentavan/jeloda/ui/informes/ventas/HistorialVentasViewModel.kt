/*
 * Holds the filters and results for a sales history screen, exposing each as a read-only StateFlow
 * backed by a private MutableStateFlow. Every filter setter stores its value and then calls
 * loadVentas, which cancels any request still running and builds one repository query from all
 * current filters. At construction the date range is set to the month so far, then branch and
 * employee lists and the first sales query are launched without waiting for each other.
 * anularVenta reports through its own actionState and reloads the list after a successful void;
 * clearActionState resets that state.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.VentaRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class HistorialVentasViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Produces the date strings sent to the repository; Locale.US keeps the digits ASCII whatever
     * the device locale is.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val _selectedTab = MutableStateFlow(0) // 0: Todas, 1: FACTURA_POS, etc.
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    /**
     * Zero is turned into null by takeIf before the query, so the repository gets no branch
     * filter.
     */
    private val _selectedSucursalId = MutableStateFlow<Long>(0L) // 0 means all branches
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    private val _selectedUsuarioId = MutableStateFlow<Long?>(null) // null means all users
    val selectedUsuarioId: StateFlow<Long?> = _selectedUsuarioId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios: StateFlow<List<Empleado>> = _usuarios.asStateFlow()

    /**
     * Starts as Loading because init calls loadVentas at once.
     */
    private val _ventasState = MutableStateFlow<NetworkResult<HistorialVentasResponse>>(NetworkResult.Loading)
    val ventasState: StateFlow<NetworkResult<HistorialVentasResponse>> = _ventasState.asStateFlow()

    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    /**
     * Holds the latest loadVentas coroutine so the next filter change can cancel its request.
     */
    private var loadVentasJob: Job? = null

    init {
        // Inicializar fechas (mes actual)
        val cal = Calendar.getInstance()
        val end = sdf.format(cal.time)
        _fechaFin.value = end
        // After today is formatted as the end date, the same Calendar is moved to day 1 to give
        // the start, so the range covers the current month up to today.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val start = sdf.format(cal.time)
        _fechaInicio.value = start

        loadMetadata()
        loadVentas()
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // Takes only the first emission from the session; a missing value falls back to 0, and
            // an empresa id of 0 skips all metadata loading.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            
            if (idEmpresa > 0) {
                // Both collectors are child coroutines, so branches and employees load
                // independently; only Success results replace a list, so Loading or Error
                // emissions leave the previous list in place.
                launch {
                    sucursalRepository.getSucursales(idEmpresa).collect { result ->
                        if (result is NetworkResult.Success) {
                            _sucursales.value = result.data
                        }
                    }
                }

                launch {
                    empleadoRepository.getEmpleados(idEmpresa, userId, null, "")
                        .collect { result ->
                            if (result is NetworkResult.Success) {
                                _usuarios.value = result.data
                            }
                        }
                }
            }
        }
    }

    fun loadVentas() {
        // Cancelling first stops an older, slower request from overwriting results for newer
        // filters.
        loadVentasJob?.cancel()
        loadVentasJob = viewModelScope.launch {
            _ventasState.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (idEmpresa == 0L) {
                _ventasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }

            // Tab 0, or any index other than 1 to 4, sends null, which means no document-type
            // filter.
            val tipoDoc = when (_selectedTab.value) {
                1 -> "FACTURA_POS"
                2 -> "FACTURA_ELECTRONICA"
                3 -> "REMISION"
                4 -> "COTIZACION"
                else -> null
            }

            // Blank dates and search text become null, as does branch 0, so those filters are left
            // out; only page 1 with at most 100 rows is requested.
            val result = ventaRepository.getFacturasPos(
                idEmpresa = idEmpresa,
                idSucursal = _selectedSucursalId.value.takeIf { it > 0 },
                idUsuario = _selectedUsuarioId.value,
                fechaInicio = _fechaInicio.value.takeIf { it.isNotBlank() },
                fechaFin = _fechaFin.value.takeIf { it.isNotBlank() },
                tipoDocumento = tipoDoc,
                search = _searchQuery.value.takeIf { it.isNotBlank() },
                page = 1,
                limit = 100
            )
            // If a newer loadVentas cancelled this job while the call ran, ensureActive throws
            // CancellationException here, so the stale result is never published.
            ensureActive()

            // When the failure's exception has no localized message, a fixed fallback text is
            // shown instead.
            result.onSuccess { response ->
                _ventasState.value = NetworkResult.Success(response)
            }.onFailure { error ->
                _ventasState.value = NetworkResult.Error(
                    message = error.localizedMessage ?: "Error al obtener historial de ventas"
                )
            }
        }
    }

    fun selectTab(index: Int) {
        _selectedTab.value = index
        loadVentas()
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentas()
    }

    fun setFechas(inicio: String, fin: String) {
        _fechaInicio.value = inicio
        _fechaFin.value = fin
        loadVentas()
    }

    fun selectSucursal(id: Long) {
        _selectedSucursalId.value = id
        loadVentas()
    }

    fun selectUsuario(id: Long?) {
        _selectedUsuarioId.value = id
        loadVentas()
    }

    /**
     * Repeats the month-to-date range from init and sets every filter before a single reload, so
     * the reset triggers one request, not one per filter.
     */
    fun resetFilters() {
        val cal = Calendar.getInstance()
        _fechaFin.value = sdf.format(cal.time)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        _fechaInicio.value = sdf.format(cal.time)
        
        _searchQuery.value = ""
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        _selectedTab.value = 0
        loadVentas()
    }

    fun anularVenta(idVenta: Long, motivo: String) {
        // This coroutine is not stored in loadVentasJob, so repeated calls can run at the same
        // time and none of them is cancelled.
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val result = ventaRepository.anularFacturaPos(idVenta, motivo)
            result.onSuccess {
                _actionState.value = NetworkResult.Success("Venta #$idVenta anulada correctamente")
                // Reloads with the current filters so the list reflects the voided sale.
                loadVentas()
            }.onFailure { error ->
                _actionState.value = NetworkResult.Error(error.localizedMessage ?: "Error al anular venta")
            }
        }
    }

    /**
     * Null means no action is in progress or waiting to be reported.
     */
    fun clearActionState() {
        _actionState.value = null
    }
}
