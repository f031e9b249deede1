/*
 * Exposes branch (Sucursal) data to a screen through three StateFlows: the branch list, the status
 * of the latest create, update, delete or save, and the branch's notification settings. The list
 * loads as soon as the view model is built. Every successful create, update or delete forces a
 * list reload. Create and update read the company id from SessionManager when called and stamp it
 * onto the object. A missing or zero id ends in an Error state without calling the repository.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.SucursalNotificaciones
import com.zentavan.jeloda.data.repository.SucursalRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SucursalViewModel(
    private val repository: SucursalRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading so a screen can show progress before the first load from init emits
     * anything.
     */
    private val _sucursalesList = MutableStateFlow<NetworkResult<List<Sucursal>>>(NetworkResult.Loading)
    val sucursalesList: StateFlow<NetworkResult<List<Sucursal>>> = _sucursalesList.asStateFlow()

    private val _uiState = MutableStateFlow<SucursalUiState>(SucursalUiState.Idle)
    val uiState: StateFlow<SucursalUiState> = _uiState.asStateFlow()

    /**
     * null means the settings were never requested or were cleared by clearNotificaciones;
     * Loading, Success and Error follow a load or save.
     */
    private val _notificacionesState = MutableStateFlow<NetworkResult<SucursalNotificaciones>?>(null)
    val notificacionesState: StateFlow<NetworkResult<SucursalNotificaciones>?> = _notificacionesState.asStateFlow()

    /**
     * Keeps the running list load so a newer call can cancel it before starting its own.
     */
    private var loadJob: Job? = null

    init {
        loadSucursales()
    }

    fun loadSucursales(forceRefresh: Boolean = false) {
        // Without this cancel, an older collection could keep overwriting the list with stale
        // values after a forced refresh.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _sucursalesList.value = NetworkResult.Loading
            // filterNotNull().first() suspends until the session holds a non-null company id, so
            // the list stays Loading rather than failing while the session is still unknown; a
            // stored 0 is treated as no active company.
            val idEmpresa = sessionManager.empresaId.filterNotNull().first()
            if (idEmpresa == 0L) {
                _sucursalesList.value = NetworkResult.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            // collect keeps the job running for as long as the repository flow emits, and each
            // emission replaces the list state.
            repository.getSucursales(idEmpresa, forceRefresh).collect {
                _sucursalesList.value = it
            }
        }
    }

    fun registrarSucursal(sucursal: Sucursal, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = SucursalUiState.Loading
            // Unlike the list load, firstOrNull takes whatever the session holds now, so a null
            // ends in an error instead of waiting.
            val idEmpresa = sessionManager.empresaId.firstOrNull()
            if (idEmpresa == null || idEmpresa == 0L) {
                _uiState.value = SucursalUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            // The session's company wins over the caller's, e.g. a Sucursal carrying idEmpresa 5
            // while the session holds 12 is sent with 12.
            val sucursalCompleta = sucursal.copy(idEmpresa = idEmpresa)
            val result = repository.createSucursal(sucursalCompleta)
            if (result is NetworkResult.Success) {
                _uiState.value = SucursalUiState.Success("Sucursal creada correctamente.")
                // loadSucursales launches its own job, so onSuccess runs without waiting for the
                // refreshed list.
                loadSucursales(forceRefresh = true)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = SucursalUiState.Error(result.message)
            }
        }
    }

    fun actualizarSucursal(id: Long, sucursal: Sucursal, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = SucursalUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull()
            if (idEmpresa == null || idEmpresa == 0L) {
                _uiState.value = SucursalUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            val sucursalCompleta = sucursal.copy(idEmpresa = idEmpresa)
            val result = repository.updateSucursal(id, sucursalCompleta)
            if (result is NetworkResult.Success) {
                _uiState.value = SucursalUiState.Success("Sucursal actualizada correctamente.")
                loadSucursales(forceRefresh = true)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = SucursalUiState.Error(result.message)
            }
        }
    }

    fun eliminarSucursal(id: Long) {
        viewModelScope.launch {
            _uiState.value = SucursalUiState.Loading
            // Deletion does not consult the session; the id alone selects the branch.
            val result = repository.deleteSucursal(id)
            if (result is NetworkResult.Success) {
                _uiState.value = SucursalUiState.Success("Sucursal eliminada correctamente.")
                loadSucursales(forceRefresh = true)
            } else if (result is NetworkResult.Error) {
                _uiState.value = SucursalUiState.Error(result.message)
            }
        }
    }

    fun loadNotificaciones(idSucursal: Long) {
        viewModelScope.launch {
            _notificacionesState.value = NetworkResult.Loading
            // Loading is visible only until the repository call returns and its result replaces
            // it.
            _notificacionesState.value = repository.getSucursalNotificaciones(idSucursal)
        }
    }

    fun guardarNotificaciones(
        notif: SucursalNotificaciones,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _uiState.value = SucursalUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull()
            val idUsuario = sessionManager.userId.firstOrNull()
            // Both ids are taken from the session as they are, null included, and replace whatever
            // notif carried.
            val notifFinal = notif.copy(idEmpresa = idEmpresa, idUsuario = idUsuario)
            val result = repository.upsertSucursalNotificaciones(notifFinal)
            if (result is NetworkResult.Success) {
                _uiState.value = SucursalUiState.Success("Configuración de alertas guardada correctamente.")
                // Re-wraps the repository's returned object so the settings state shows what the
                // repository returned rather than the edited copy.
                _notificacionesState.value = NetworkResult.Success(result.data)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = SucursalUiState.Error(result.message)
            }
        }
    }

    fun clearNotificaciones() {
        // Resetting to null lets the next branch's screen tell "not loaded yet" apart from an
        // earlier branch's result.
        _notificacionesState.value = null
    }

    fun resetUiState() {
        // uiState keeps its last Success or Error until this runs, so call it once that message
        // has been shown.
        _uiState.value = SucursalUiState.Idle
    }
}
