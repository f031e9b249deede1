/*
 * Loads audit logs of deletions and of accesses, and exports logs, for the session's company,
 * exposing each as a StateFlow of UiState. Each load or export collects a repository flow and maps
 * every NetworkResult to the matching UiState, so Loading, Success and Error pass straight through
 * to the screen. The filter flows are public and are only read when a load or export is called, so
 * changing a filter does nothing until the next call.
 */
package com.zentavan.jeloda.ui.auditoria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.LogAcceso
import com.zentavan.jeloda.data.model.LogEliminacion
import com.zentavan.jeloda.data.repository.AuditoriaRepository
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class AuditoriaViewModel(
    private val auditoriaRepository: AuditoriaRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts in Loading rather than Idle, so the list shows a loading state before the first load
     * call.
     */
    private val _eliminacionesState = MutableStateFlow<UiState<List<LogEliminacion>>>(UiState.Loading)
    val eliminacionesState: StateFlow<UiState<List<LogEliminacion>>> = _eliminacionesState.asStateFlow()

    private val _accesosState = MutableStateFlow<UiState<List<LogAcceso>>>(UiState.Loading)
    val accesosState: StateFlow<UiState<List<LogAcceso>>> = _accesosState.asStateFlow()

    /**
     * Starts Idle, unlike the two lists, because nothing is exported until exportarLogs runs;
     * Success carries a String.
     */
    private val _exportState = MutableStateFlow<UiState<String>>(UiState.Idle)
    val exportState: StateFlow<UiState<String>> = _exportState.asStateFlow()

    // Filtros compartidos
    val filtroTabla = MutableStateFlow("")
    val filtroUsuario = MutableStateFlow("")
    /**
     * The date range is shared by both lists and by export; each call passes it as it stands, and
     * a blank value such as "  " becomes null, meaning no bound.
     */
    val fechaDesde = MutableStateFlow("")
    val fechaHasta = MutableStateFlow("")

    /**
     * Kept so a new load can cancel the collection still running from the previous one.
     */
    private var eliminacionesJob: Job? = null
    private var accesosJob: Job? = null

    /**
     * Each call cancels the previous collection before starting a new one, so only the latest
     * call writes to the state.
     */
    fun cargarLogsEliminacion(forceRefresh: Boolean = false) {
        eliminacionesJob?.cancel()
        eliminacionesJob = viewModelScope.launch {
            // Reads one value; if the session flow gives null or ends without a value, company 1
            // is used.
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 1L
            auditoriaRepository.getLogsEliminacion(
                idEmpresa = empresaId,
                tabla = filtroTabla.value.takeIf { it.isNotBlank() },
                desde = fechaDesde.value.takeIf { it.isNotBlank() },
                hasta = fechaHasta.value.takeIf { it.isNotBlank() },
                forceRefresh = forceRefresh
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _eliminacionesState.value = UiState.Loading
                    is NetworkResult.Success -> _eliminacionesState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _eliminacionesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Uses the same cancel-then-launch pattern as cargarLogsEliminacion, but filters by
     * filtroUsuario; filtroTabla is not read here.
     */
    fun cargarLogsAcceso(forceRefresh: Boolean = false) {
        accesosJob?.cancel()
        accesosJob = viewModelScope.launch {
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 1L
            auditoriaRepository.getLogsAcceso(
                idEmpresa  = empresaId,
                usuarioNombre = filtroUsuario.value.takeIf { it.isNotBlank() },
                desde = fechaDesde.value.takeIf { it.isNotBlank() },
                hasta = fechaHasta.value.takeIf { it.isNotBlank() },
                forceRefresh = forceRefresh
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _accesosState.value = UiState.Loading
                    is NetworkResult.Success -> _accesosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _accesosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun exportarLogs(tipo: String) {
        // No Job is kept, so a later export call does not cancel this one, and both write to
        // _exportState.
        viewModelScope.launch {
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 1L
            auditoriaRepository.exportarLogs(
                idEmpresa  = empresaId,
                tipo       = tipo,
                desde = fechaDesde.value.takeIf { it.isNotBlank() },
                hasta = fechaHasta.value.takeIf { it.isNotBlank() }
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _exportState.value = UiState.Loading
                    is NetworkResult.Success -> _exportState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _exportState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Returns export to Idle, the same state it has before any export.
     */
    fun limpiarExportState() { _exportState.value = UiState.Idle }

    /**
     * Only resets the four filters; the lists keep their data until a load function is called
     * again.
     */
    fun limpiarFiltros() {
        filtroTabla.value = ""
        filtroUsuario.value = ""
        fechaDesde.value = ""
        fechaHasta.value = ""
    }
}
