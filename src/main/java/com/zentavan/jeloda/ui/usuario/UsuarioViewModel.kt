/*
 * Holds the state of a user-management screen for one company: a paged user list narrowed by
 * search, role and branch filters, one user's privileges, login history and statistics, and the
 * write actions that change users. Each operation launches a coroutine in viewModelScope that
 * collects a repository Flow of NetworkResult and maps Loading, Success and Error onto a StateFlow
 * the UI observes. All write actions share one isSaving flag and one actionMessage slot, which the
 * UI clears with clearActionMessage once shown. A successful create, update or delete reloads the
 * list, reading the filter flows and currentPage at that moment.
 */
package com.zentavan.jeloda.ui.usuario

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ActualizarUsuarioRequest
import com.zentavan.jeloda.data.model.ChangePasswordUserRequest
import com.zentavan.jeloda.data.model.CrearUsuarioRequest
import com.zentavan.jeloda.data.model.UsuarioEstadisticas
import com.zentavan.jeloda.data.model.UsuarioLoginLog
import com.zentavan.jeloda.data.model.UsuarioPaginatedResponse
import com.zentavan.jeloda.data.repository.UsuarioRepository
import com.zentavan.jeloda.utils.UiState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UsuarioViewModel(private val usuarioRepository: UsuarioRepository) : ViewModel() {

    /**
     * Starts as Loading rather than Idle, so the list screen shows progress before its first
     * cargarUsuarios call.
     */
    private val _usuariosState = MutableStateFlow<UiState<UsuarioPaginatedResponse>>(UiState.Loading)
    val usuariosState: StateFlow<UiState<UsuarioPaginatedResponse>> = _usuariosState.asStateFlow()

    private val _estadisticasState = MutableStateFlow<UiState<UsuarioEstadisticas>>(UiState.Idle)
    val estadisticasState: StateFlow<UiState<UsuarioEstadisticas>> = _estadisticasState.asStateFlow()

    private val _privilegiosState = MutableStateFlow<UiState<Map<String, Any>>>(UiState.Idle)
    val privilegiosState: StateFlow<UiState<Map<String, Any>>> = _privilegiosState.asStateFlow()

    private val _loginLogsState = MutableStateFlow<UiState<List<UsuarioLoginLog>>>(UiState.Idle)
    val loginLogsState: StateFlow<UiState<List<UsuarioLoginLog>>> = _loginLogsState.asStateFlow()

    /**
     * The filter flows are public and writable, but writing them directly does not reload
     * anything; only the on...Change methods both set the value and reload the list.
     */
    val searchQuery = MutableStateFlow("")
    // "TODOS" means no role filter
    val rolFiltro = MutableStateFlow("TODOS")
    val sucursalFiltro = MutableStateFlow<Long?>(null)
    /**
     * The page is 1-based and is set by cargarUsuarios before the request, so it holds the
     * requested page even if that load fails; update and delete reload this page.
     */
    val currentPage = MutableStateFlow(1)

    /**
     * Holds the in-flight list load so a newer request cancels the older one; without this, a slow
     * response for an old filter could overwrite the list after a newer one.
     */
    private var cargarUsuariosJob: Job? = null

    /**
     * One slot for all write results, so a later message replaces an earlier unread one.
     */
    private val _actionMessage = MutableStateFlow<String?>(null)
    val actionMessage: StateFlow<String?> = _actionMessage.asStateFlow()

    /**
     * Shared by every write action; if two run at once, the first to finish sets it back to false
     * while the other is still running.
     */
    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    fun cargarUsuarios(idEmpresa: Long, page: Int = 1) {
        currentPage.value = page
        cargarUsuariosJob?.cancel()
        cargarUsuariosJob = viewModelScope.launch {
            usuarioRepository.getUsuariosPaginated(
                idEmpresa = idEmpresa,
                search = if (searchQuery.value.isNotBlank()) searchQuery.value else null,
                page = page,
                limit = 20,
                tipo = if (rolFiltro.value == "TODOS") null else rolFiltro.value,
                idSucursal = sucursalFiltro.value
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _usuariosState.value = UiState.Loading
                    is NetworkResult.Success -> _usuariosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _usuariosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Each call restarts at page 1, because the old page number may lie beyond the new result set;
     * the cancellation in cargarUsuarios keeps only the last call's results.
     */
    fun onSearchChange(query: String, idEmpresa: Long) {
        searchQuery.value = query
        cargarUsuarios(idEmpresa, 1)
    }

    fun onRolFiltroChange(rol: String, idEmpresa: Long) {
        rolFiltro.value = rol
        cargarUsuarios(idEmpresa, 1)
    }

    fun onSucursalFiltroChange(idSucursal: Long?, idEmpresa: Long) {
        sucursalFiltro.value = idSucursal
        cargarUsuarios(idEmpresa, 1)
    }

    /**
     * isSaving is raised before collecting, so the UI is locked even before the repository emits
     * Loading. onSuccess runs only after a Success result, never on Error.
     */
    fun crearUsuario(request: CrearUsuarioRequest, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSaving.value = true
            usuarioRepository.crearUsuario(request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isSaving.value = true
                    is NetworkResult.Success -> {
                        _isSaving.value = false
                        _actionMessage.value = "Usuario '${result.data.displayNombre}' creado con éxito"
                        // Reloads from page 1 with the company id taken from the request, not from
                        // a separate parameter.
                        cargarUsuarios(request.idEmpresa, 1)
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isSaving.value = false
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    fun actualizarUsuario(idEmpresa: Long, idUsuario: Long, request: ActualizarUsuarioRequest, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSaving.value = true
            usuarioRepository.actualizarUsuario(idUsuario, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isSaving.value = true
                    is NetworkResult.Success -> {
                        _isSaving.value = false
                        _actionMessage.value = "Usuario actualizado con éxito"
                        // Reloads the page the user is on so the edited row shows its new values
                        // without losing position.
                        cargarUsuarios(idEmpresa, currentPage.value)
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isSaving.value = false
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    fun eliminarUsuario(idEmpresa: Long, idUsuario: Long, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            _isSaving.value = true
            usuarioRepository.eliminarUsuario(idUsuario).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isSaving.value = true
                    is NetworkResult.Success -> {
                        _isSaving.value = false
                        _actionMessage.value = "Usuario eliminado correctamente"
                        // Reloads the current page, so the deleted row disappears in place.
                        cargarUsuarios(idEmpresa, currentPage.value)
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isSaving.value = false
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    /**
     * passwordActual may be null and is passed through unchanged in the request. A password change
     * does not reload the list.
     */
    fun cambiarPasswordUsuario(idUsuario: Long, passwordActual: String?, passwordNueva: String, idUsuarioSolicitante: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSaving.value = true
            val req = ChangePasswordUserRequest(
                passwordActual = passwordActual,
                passwordNueva = passwordNueva,
                idUsuarioSolicitante = idUsuarioSolicitante
            )
            usuarioRepository.cambiarPasswordUsuario(idUsuario, req).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isSaving.value = true
                    is NetworkResult.Success -> {
                        _isSaving.value = false
                        _actionMessage.value = "Contraseña actualizada correctamente"
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isSaving.value = false
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    /**
     * Uses the same cancel-then-launch pattern as the list, so switching quickly between users
     * leaves only the last user's privileges in the state.
     */
    private var cargarPrivilegiosJob: Job? = null

    fun cargarPrivilegios(idUsuario: Long) {
        cargarPrivilegiosJob?.cancel()
        cargarPrivilegiosJob = viewModelScope.launch {
            usuarioRepository.getUsuarioPrivilegios(idUsuario).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _privilegiosState.value = UiState.Loading
                    is NetworkResult.Success -> _privilegiosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _privilegiosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Sends string values, while the loaded state holds a Map<String, Any>. Privileges are not
     * reloaded here; the caller can do that in onSuccess.
     */
    fun guardarPrivilegios(idUsuario: Long, privilegiosMap: Map<String, String>, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSaving.value = true
            usuarioRepository.updateUsuarioPrivilegios(idUsuario, privilegiosMap).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isSaving.value = true
                    is NetworkResult.Success -> {
                        _isSaving.value = false
                        _actionMessage.value = "Permisos actualizados con éxito"
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isSaving.value = false
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    /**
     * No job is kept here, so two quick calls for different users run side by side, and whichever
     * emits last sets the state.
     */
    fun cargarHistorialIniciosSesion(idUsuario: Long) {
        viewModelScope.launch {
            usuarioRepository.getLoginLogs(idUsuario).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _loginLogsState.value = UiState.Loading
                    is NetworkResult.Success -> _loginLogsState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _loginLogsState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * The state stays Idle until this is first called; as with login history, earlier calls are
     * not cancelled.
     */
    fun cargarEstadisticas(idUsuario: Long) {
        viewModelScope.launch {
            usuarioRepository.getEstadisticasUsuario(idUsuario).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _estadisticasState.value = UiState.Loading
                    is NetworkResult.Success -> _estadisticasState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _estadisticasState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Clearing matters because a StateFlow does not re-emit a value equal to the current one, so
     * an identical second message would not reach collectors.
     */
    fun clearActionMessage() {
        _actionMessage.value = null
    }
}
