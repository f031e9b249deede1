/*
 * Holds the screen state for turnos as StateFlows: the active turno, a listing filtered by
 * sucursal and date range, the sucursal list, and a UI state for open and close actions. Init sets
 * both dates to today and reads the session sucursal, then starts the sucursal, active turno and
 * listing loads. setSucursal and setPreset write the shared filter flows and then reload the
 * listing. Each listing reload cancels the previous one, so only the latest filter's results land.
 * abrirTurno and cerrarTurno post Loading and then Success or Error, and on success they refresh
 * both the active turno and the listing.
 */
package com.zentavan.jeloda.ui.caja.turno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.AbrirTurnoRequest
import com.zentavan.jeloda.data.model.CerrarTurnoRequest
import com.zentavan.jeloda.data.model.TurnoActivoResponse
import com.zentavan.jeloda.data.model.TurnosListResponse
import com.zentavan.jeloda.data.repository.TurnoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TurnoViewModel(
    private val repository: TurnoRepository,
    private val sessionManager: SessionManager,
    private val sucursalRepository: com.zentavan.jeloda.data.repository.SucursalRepository
) : ViewModel() {

    /**
     * Starts as Loading so the screen shows progress until the first fetch, and a Success may
     * carry null.
     */
    private val _turnoActivo = MutableStateFlow<NetworkResult<TurnoActivoResponse?>>(NetworkResult.Loading)
    val turnoActivo: StateFlow<NetworkResult<TurnoActivoResponse?>> = _turnoActivo.asStateFlow()

    private val _turnosList = MutableStateFlow<NetworkResult<TurnosListResponse?>>(NetworkResult.Loading)
    val turnosList: StateFlow<NetworkResult<TurnosListResponse?>> = _turnosList.asStateFlow()

    /**
     * Keeps the running listing coroutine so a new load can cancel it. Without this, a slower
     * earlier request could overwrite the results of a newer filter.
     */
    private var turnosListJob: Job? = null

    private val _uiState = MutableStateFlow<TurnoUiState>(TurnoUiState.Idle)
    val uiState: StateFlow<TurnoUiState> = _uiState.asStateFlow()

    private val _sucursales = MutableStateFlow<List<com.zentavan.jeloda.data.model.Sucursal>>(emptyList())
    val sucursales: StateFlow<List<com.zentavan.jeloda.data.model.Sucursal>> = _sucursales.asStateFlow()

    private val _selectedSucursalId = MutableStateFlow<Long?>(null)
    val selectedSucursalId: StateFlow<Long?> = _selectedSucursalId.asStateFlow()

    val fechaDesde = MutableStateFlow<String?>(null)
    val fechaHasta = MutableStateFlow<String?>(null)
    /**
     * The default "HOY" matches init, which sets both dates to today.
     */
    val filtroPreset = MutableStateFlow("HOY")

    init {
        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        fechaDesde.value = today
        fechaHasta.value = today

        viewModelScope.launch {
            // Waits for the first non-null session value, and yields null only if the flow
            // completes without one.
            val sId = sessionManager.sucursalId.filterNotNull().firstOrNull()
            if (sId != null) {
                // 0 means no branch selected
                _selectedSucursalId.value = if (sId == 0L) null else sId
            }
            // The sucursal is chosen above before this point, so the listing load below reads it.
            loadSucursales()
            loadTurnoActivo()
            loadTurnosList()
        }
    }

    fun loadSucursales() {
        viewModelScope.launch {
            // Suspends until the session has an empresa id. Loading and Error results are ignored,
            // so the last good list stays.
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            sucursalRepository.getSucursales(empresaId).collect { result ->
                if (result is NetworkResult.Success) {
                    _sucursales.value = result.data
                }
            }
        }
    }

    fun loadTurnoActivo() {
        viewModelScope.launch {
            _turnoActivo.value = NetworkResult.Loading
            val result = repository.getTurnoActivo()
            _turnoActivo.value = result
        }
    }

    fun loadTurnosList() {
        turnosListJob?.cancel()
        turnosListJob = viewModelScope.launch {
            _turnosList.value = NetworkResult.Loading
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            // Read when the coroutine runs, so it reflects the most recent setSucursal call.
            val sId = _selectedSucursalId.value
            repository.getTurnosListado(
                idEmpresa = empresaId,
                idSucursal = sId,
                desde = fechaDesde.value,
                hasta = fechaHasta.value,
                page = 1,
                limit = 50
            ).collect { result ->
                _turnosList.value = result
            }
        }
    }

    fun setSucursal(id: Long?) {
        _selectedSucursalId.value = id
        loadTurnosList()
    }

    fun setPreset(preset: String) {
        filtroPreset.value = preset
        val cal = java.util.Calendar.getInstance()
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        val todayStr = sdf.format(cal.time)
        // An unknown preset leaves the dates unchanged, but it is still stored and the listing
        // still reloads.
        when (preset) {
            "HOY" -> {
                fechaDesde.value = todayStr
                fechaHasta.value = todayStr
            }
            "7_DIAS" -> {
                fechaHasta.value = todayStr
                // Moves back seven days from today. fechaHasta already holds the unchanged
                // todayStr.
                cal.add(java.util.Calendar.DAY_OF_YEAR, -7)
                fechaDesde.value = sdf.format(cal.time)
            }
            "ESTE_MES" -> {
                fechaHasta.value = todayStr
                // Sets the date to the first day of the current month, so fechaDesde becomes the
                // 1st and fechaHasta stays today.
                cal.set(java.util.Calendar.DAY_OF_MONTH, 1)
                fechaDesde.value = sdf.format(cal.time)
            }
            "TODOS" -> {
                fechaDesde.value = null
                fechaHasta.value = null
            }
        }
        loadTurnosList()
    }

    fun abrirTurno(monto: Double, idSucursal: Long? = null, notas: String? = null, idCaja: Long? = null, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = TurnoUiState.Loading
            // The explicit argument wins, then the selected filter, then the session value.
            val finalSucursal = idSucursal ?: _selectedSucursalId.value ?: sessionManager.sucursalId.firstOrNull()
            val request = AbrirTurnoRequest(monto = monto, idSucursal = finalSucursal, notas = notas, idCaja = idCaja)
            val result = repository.abrirTurno(request)
            if (result is NetworkResult.Success) {
                _uiState.value = TurnoUiState.Success("Turno aperturado con éxito.")
                loadTurnoActivo()
                loadTurnosList()
                // Runs right after the reloads are launched, not after they finish, because each
                // reload starts its own coroutine.
                onSuccess()
            } else if (result is NetworkResult.Error) {
                // A result that is neither Success nor Error leaves uiState at Loading.
                _uiState.value = TurnoUiState.Error(result.message)
            }
        }
    }

    fun cerrarTurno(monto: Double, notas: String? = null, desgloseJson: String? = null, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = TurnoUiState.Loading
            val request = CerrarTurnoRequest(
                monto = monto, 
                notas = notas,
                desgloseJson = desgloseJson
            )
            val result = repository.cerrarTurno(request)
            if (result is NetworkResult.Success) {
                _uiState.value = TurnoUiState.Success("Turno cerrado y arqueo registrado con éxito.")
                loadTurnoActivo()
                loadTurnosList()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = TurnoUiState.Error(result.message)
            }
        }
    }

    /**
     * Call this after showing a Success or Error, or a new collector of the StateFlow will receive
     * the same message again.
     */
    fun resetUiState() {
        _uiState.value = TurnoUiState.Idle
    }
}
