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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

class RemisionesViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Formats dates as yyyy-MM-dd. Locale.US keeps the digits in ASCII whatever the device locale.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    private val _activePreset = MutableStateFlow("TODO")
    val activePreset: StateFlow<String> = _activePreset.asStateFlow()

    /**
     * 0 means all branches, because loadVentas sends null for any value that is not positive.
     */
    private val _selectedSucursalId = MutableStateFlow(0L)
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    /**
     * null means no user filter and is passed to the repository as is.
     */
    private val _selectedUsuarioId = MutableStateFlow<Long?>(null)
    val selectedUsuarioId: StateFlow<Long?> = _selectedUsuarioId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios: StateFlow<List<Empleado>> = _usuarios.asStateFlow()

    /**
     * Starts as Loading so the screen shows progress before the first response arrives.
     */
    private val _ventasState = MutableStateFlow<NetworkResult<HistorialVentasResponse>>(NetworkResult.Loading)
    val ventasState: StateFlow<NetworkResult<HistorialVentasResponse>> = _ventasState.asStateFlow()

    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    private var loadVentasJob: Job? = null

    init {
        applyDatePreset("TODO")
        loadMetadata()
    }

    /**
     * Records the preset even if it is unknown; an unknown preset leaves both dates unchanged but
     * still reloads. "7_DIAS" moves back six days, so a 10th gives a start of the 4th, which is
     * seven days counting today. "ESTE_MES" starts on day 1 of the current month.
     */
    fun applyDatePreset(preset: String) {
        _activePreset.value = preset
        val cal = Calendar.getInstance()
        val hoy = sdf.format(cal.time)

        when (preset) {
            "HOY" -> { _fechaInicio.value = hoy; _fechaFin.value = hoy }
            "7_DIAS" -> { _fechaFin.value = hoy; cal.add(Calendar.DAY_OF_YEAR, -6); _fechaInicio.value = sdf.format(cal.time) }
            "ESTE_MES" -> { _fechaFin.value = hoy; cal.set(Calendar.DAY_OF_MONTH, 1); _fechaInicio.value = sdf.format(cal.time) }
            "TODO" -> { _fechaInicio.value = ""; _fechaFin.value = "" }
        }
        loadVentas()
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // Only the first emission of each session value is read; a missing value becomes 0.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            if (idEmpresa > 0) {
                // The two collections run concurrently. Only Success emissions replace a list, so
                // errors leave the previous list in place.
                launch { sucursalRepository.getSucursales(idEmpresa).collect { if (it is NetworkResult.Success) _sucursales.value = it.data } }
                launch { empleadoRepository.getEmpleados(idEmpresa, userId, null, "").collect { if (it is NetworkResult.Success) _usuarios.value = it.data } }
            }
        }
    }

    fun loadVentas() {
        // Cancelling first stops a slower, older request from overwriting the results of newer
        // filters.
        loadVentasJob?.cancel()
        loadVentasJob = viewModelScope.launch {
            _ventasState.value = NetworkResult.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            // Without a company id no request is made, and the screen gets an error instead of
            // staying in Loading.
            if (idEmpresa == 0L) {
                _ventasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }

            // A non-positive branch id or a blank text means "no filter"
            val result = ventaRepository.getHistorialVentas(
                idEmpresa = idEmpresa.toLong(),
                idSucursal = if (_selectedSucursalId.value > 0) _selectedSucursalId.value else null,
                idUsuario = _selectedUsuarioId.value,
                fechaInicio = _fechaInicio.value.takeIf { it.isNotBlank() },
                fechaFin = _fechaFin.value.takeIf { it.isNotBlank() },
                tipoDocumento = "REMISION",
                search = _searchQuery.value.takeIf { it.isNotBlank() },
                page = 1,
                limit = 100
            )

            // Turns the repository Result into a NetworkResult for the UI. A throwable without a
            // message gets the fixed fallback text.
            result.onSuccess { response ->
                _ventasState.value = NetworkResult.Success(response)
            }.onFailure {
                _ventasState.value = NetworkResult.Error(it.localizedMessage ?: "Error al obtener remisiones")
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentas()
    }

    fun setFechas(inicio: String, fin: String) {
        // The dates are stored as given; a blank one is sent as no bound.
        _activePreset.value = "CUSTOM"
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
     * Clears the other filters before applyDatePreset, so its single loadVentas call sees all of
     * them reset.
     */
    fun resetFilters() {
        _searchQuery.value = ""
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        applyDatePreset("TODO")
    }

    fun anularVenta(idVenta: Long, motivo: String) {
        // This runs outside loadVentasJob, so filter changes do not cancel the void request.
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val result = ventaRepository.anularFacturaPos(idVenta, motivo)
            result.onSuccess {
                _actionState.value = NetworkResult.Success("Remisión #$idVenta anulada correctamente")
                // Reloads so the voided remission's new state appears in the list.
                loadVentas()
            }.onFailure {
                _actionState.value = NetworkResult.Error(it.localizedMessage ?: "Error al anular remisión")
            }
        }
    }

    /**
     * Called after the UI has shown the outcome, so the same message is not shown again.
     */
    fun clearActionState() { _actionState.value = null }
}
