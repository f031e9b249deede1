/*
 * Exposes notifications to the UI through three state flows: a locally stored list mirrored from
 * the repository, the latest result of a remote fetch, and an action state for marking
 * notifications as read. Fetch and mark-all calls first read ids from the session and do nothing
 * when an id is missing or zero. Mark actions move uiState to Loading, then to Success or Error,
 * and the screen calls resetUiState to return it to Idle. The nested Factory passes in the
 * repository and session manager.
 */
package com.zentavan.jeloda.ui.notificacion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Notificacion
import com.zentavan.jeloda.data.model.NotificacionListResponse
import com.zentavan.jeloda.data.repository.NotificacionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NotificacionViewModel(
    private val repository: NotificacionRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Carries only the outcome of the mark-as-read actions; fetch progress is reported through
     * syncState instead.
     */
    private val _uiState = MutableStateFlow<NotificacionUiState>(NotificacionUiState.Idle)
    val uiState: StateFlow<NotificacionUiState> = _uiState.asStateFlow()

    /**
     * Null until the first fetch emits, then holds the latest NetworkResult from the repository's
     * fetch flow.
     */
    private val _syncState = MutableStateFlow<NetworkResult<NotificacionListResponse>?>(null)
    val syncState: StateFlow<NetworkResult<NotificacionListResponse>?> = _syncState.asStateFlow()

    /**
     * Keeps the upstream collected for 5000 ms after the last subscriber leaves, so a brief gap
     * such as a rotation does not restart it; the initial value is an empty list.
     */
    val notificacionesList: StateFlow<List<Notificacion>> = repository.notificacionesLocalesFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun loadNotificaciones(idSucursal: Long?, leido: String? = null, tipo: String? = null, all: String = "false") {
        viewModelScope.launch {
            // firstOrNull takes one value from the session, so later session changes do not re-run
            // this fetch.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: return@launch
            val idUsuario = sessionManager.userId.firstOrNull() ?: return@launch
            // A zero id is treated like a missing one, ending the call before any request.
            if (idEmpresa == 0L || idUsuario == 0L) return@launch

            // Each emission overwrites syncState, so only the most recent status is kept.
            repository.fetchNotificaciones(idEmpresa, idUsuario, idSucursal, leido, tipo, all).collect { 
                _syncState.value = it 
            }
        }
    }

    fun markAsRead(id: Long) {
        viewModelScope.launch {
            _uiState.value = NotificacionUiState.Loading
            val result = repository.markAsRead(id)
            if (result is NetworkResult.Success) {
                _uiState.value = NotificacionUiState.Success("Notificación marcada como leída")
            } else if (result is NetworkResult.Error) {
                _uiState.value = NotificacionUiState.Error(result.message)
            }
        }
    }

    fun markAllAsRead(idSucursal: Long?) {
        viewModelScope.launch {
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: return@launch
            // This check comes before Loading, so with no company the state stays as it was.
            if (idEmpresa == 0L) return@launch

            _uiState.value = NotificacionUiState.Loading
            val result = repository.markAllAsRead(idEmpresa, idSucursal)
            if (result is NetworkResult.Success) {
                _uiState.value = NotificacionUiState.Success("Todas las notificaciones marcadas como leídas")
            } else if (result is NetworkResult.Error) {
                _uiState.value = NotificacionUiState.Error(result.message)
            }
        }
    }

    /**
     * Lets the screen clear a shown Success or Error message so it is not handled again.
     */
    fun resetUiState() {
        _uiState.value = NotificacionUiState.Idle
    }

    class Factory(
        private val repository: NotificacionRepository,
        private val sessionManager: SessionManager
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a request for a supertype such as ViewModel itself;
            // any unrelated class reaches the throw.
            if (modelClass.isAssignableFrom(NotificacionViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return NotificacionViewModel(repository, sessionManager) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
