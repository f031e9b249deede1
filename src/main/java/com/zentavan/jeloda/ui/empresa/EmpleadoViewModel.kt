/*
 * Keeps the employee screen's state in StateFlows: a list driven by the search text and branch
 * filter, one employee's detail, and a status for create, update and delete. Each list load first
 * reads the company and user ids from SessionManager, then collects the repository flow into
 * empleadosList. Create and update read the session the same way. Each write calls the repository
 * once, reports the outcome in uiState and, on success, forces a refreshed list load.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EmpleadoViewModel(private val repository: EmpleadoRepository, private val sessionManager: SessionManager) : ViewModel() {
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedSucursalFiltro = MutableStateFlow<Long?>(null)
    val selectedSucursalFiltro: StateFlow<Long?> = _selectedSucursalFiltro.asStateFlow()

    /**
     * Starts as Loading because init launches the first load straight away.
     */
    private val _empleadosList = MutableStateFlow<NetworkResult<List<Empleado>>>(NetworkResult.Loading)
    val empleadosList: StateFlow<NetworkResult<List<Empleado>>> = _empleadosList.asStateFlow()

    private val _uiState = MutableStateFlow<EmpleadoUiState>(EmpleadoUiState.Idle)
    val uiState: StateFlow<EmpleadoUiState> = _uiState.asStateFlow()

    private val _currentEmpleado = MutableStateFlow<NetworkResult<Empleado?>?>(null)
    val currentEmpleado: StateFlow<NetworkResult<Empleado?>?> = _currentEmpleado.asStateFlow()

    /**
     * Kept only so the next loadEmpleados can cancel it; the write methods launch coroutines that
     * nothing tracks or cancels.
     */
    private var loadEmpleadosJob: Job? = null

    init { loadEmpleados() }

    /**
     * Each call cancels the previous load and starts its own coroutine, so only the latest
     * collection writes to _empleadosList.
     */
    fun loadEmpleados(forceRefresh: Boolean = false) {
        loadEmpleadosJob?.cancel()
        loadEmpleadosJob = viewModelScope.launch {
            _empleadosList.value = NetworkResult.Loading
            // firstOrNull takes just the first emitted id, or null if the flow completes empty, so
            // the session is read once per load rather than observed.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            val idUsuario = sessionManager.getUserId().firstOrNull()
            // A missing id ends the load with an error instead of querying without a company or
            // user.
            if (idEmpresa == null || idUsuario == null) { _empleadosList.value = NetworkResult.Error("No hay sesión activa."); return@launch }
            // The filter and query are read when the coroutine runs, so a reload started by
            // updateSearchQuery or setSucursalFiltro sees the value just set.
            repository.getEmpleados(idEmpresa, idUsuario, _selectedSucursalFiltro.value, _searchQuery.value, forceRefresh)
                .collect { result -> _empleadosList.value = result }
        }
    }

    /**
     * Every change, such as each keystroke, cancels the in-flight list load and starts a new one.
     */
    fun updateSearchQuery(query: String) { _searchQuery.value = query; loadEmpleados() }

    fun setSucursalFiltro(idSucursal: Long?) { _selectedSucursalFiltro.value = idSucursal; loadEmpleados() }

    fun registrarEmpleado(empleado: Empleado, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = EmpleadoUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            val idUsuario = sessionManager.getUserId().firstOrNull()
            if (idEmpresa == null || idUsuario == null) { _uiState.value = EmpleadoUiState.Error("No hay sesión activa."); return@launch }
            // The session ids overwrite whatever the caller put in these fields, and the user id
            // is converted from Long to Int.
            val emp = empleado.copy(idEmpresa = idEmpresa, userIdCreacion = idUsuario.toInt())
            // loadEmpleados(true) only launches the refresh, so onSuccess runs before the new list
            // arrives; a result that is neither Success nor Error leaves uiState at Loading.
            when (val r = repository.createEmpleado(emp)) {
                is NetworkResult.Success -> { _uiState.value = EmpleadoUiState.Success("Empleado registrado correctamente."); loadEmpleados(true); onSuccess() }
                is NetworkResult.Error -> _uiState.value = EmpleadoUiState.Error(r.message)
                else -> Unit
            }
        }
    }

    fun actualizarEmpleado(id: Long, empleado: Empleado, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = EmpleadoUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            val idUsuario = sessionManager.getUserId().firstOrNull()
            if (idEmpresa == null || idUsuario == null) { _uiState.value = EmpleadoUiState.Error("No hay sesión activa."); return@launch }
            // As in registration, the session ids replace the caller's values, including
            // userIdCreacion.
            val emp = empleado.copy(idEmpresa = idEmpresa, userIdCreacion = idUsuario.toInt())
            when (val r = repository.updateEmpleado(id, emp)) {
                is NetworkResult.Success -> { _uiState.value = EmpleadoUiState.Success("Empleado actualizado correctamente."); loadEmpleados(true); onSuccess() }
                is NetworkResult.Error -> _uiState.value = EmpleadoUiState.Error(r.message)
                else -> Unit
            }
        }
    }

    fun eliminarEmpleado(id: Long) {
        viewModelScope.launch {
            _uiState.value = EmpleadoUiState.Loading
            // Unlike create and update, deletion reads no session ids, and success refreshes the
            // list without any callback.
            when (val r = repository.deleteEmpleado(id)) {
                is NetworkResult.Success -> { _uiState.value = EmpleadoUiState.Success("Empleado eliminado correctamente."); loadEmpleados(true) }
                is NetworkResult.Error -> _uiState.value = EmpleadoUiState.Error(r.message)
                else -> Unit
            }
        }
    }

    fun loadEmpleadoById(id: Long) {
        // These calls are never cancelled, so overlapping requests for different ids can finish in
        // any order and the last to finish wins.
        viewModelScope.launch { _currentEmpleado.value = NetworkResult.Loading; _currentEmpleado.value = repository.getEmpleadoById(id) }
    }

    /**
     * null means no detail is requested, which is distinct from Loading.
     */
    fun clearCurrentEmpleado() { _currentEmpleado.value = null }
    fun resetUiState() { _uiState.value = EmpleadoUiState.Idle }
}
