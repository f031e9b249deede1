/*
 * Runs the printer setup screen for one branch. It combines a stored printer list with remote
 * print agents and their printers. Each action starts a coroutine in viewModelScope, collects a
 * repository flow and copies every NetworkResult it emits into a StateFlow that the UI observes.
 * The agent load and the agent-printer load keep their Job, so a new request cancels the previous
 * collection. Approving an agent or updating a printer triggers those loads again after success.
 * Action results stay in uiState and printActionState until the UI clears them with the reset
 * methods.
 */
package com.zentavan.jeloda.ui.impresion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.ConfiguracionImpresora
import com.zentavan.jeloda.data.model.PrintAgente
import com.zentavan.jeloda.data.model.PrintImpresora
import com.zentavan.jeloda.data.model.UpdateImpresoraRequest
import com.zentavan.jeloda.data.repository.ImpresionRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ImpresionViewModel(
    private val repository: ImpresionRepository,
    private val sessionManager: SessionManager,
    val idSucursal: Long
) : ViewModel() {

    /**
     * Collection runs only while someone observes, and it continues for 5000 ms after the last
     * observer leaves, so a quick configuration change does not restart it; before the first
     * emission the list is empty.
     */
    val impresoras: StateFlow<List<ConfiguracionImpresora>> = 
        repository.getImpresorasFlow(idSucursal)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

    /**
     * Starts as Loading because init calls loadAgentesEmpresa straight away.
     */
    private val _agentesEmpresaState = MutableStateFlow<NetworkResult<List<PrintAgente>>>(NetworkResult.Loading)
    val agentesEmpresaState: StateFlow<NetworkResult<List<PrintAgente>>> = _agentesEmpresaState.asStateFlow()

    /**
     * Null means no agent has been chosen yet, which the UI can tell apart from Loading.
     */
    private val _impresorasAgenteState = MutableStateFlow<NetworkResult<List<PrintImpresora>>?>(null)
    val impresorasAgenteState: StateFlow<NetworkResult<List<PrintImpresora>>?> = _impresorasAgenteState.asStateFlow()

    private val _uiState = MutableStateFlow<ImpresionUiState>(ImpresionUiState.Idle)
    val uiState: StateFlow<ImpresionUiState> = _uiState.asStateFlow()

    /**
     * Null means no print result is waiting to be shown.
     */
    private val _printActionState = MutableStateFlow<NetworkResult<Boolean>?>(null)
    val printActionState: StateFlow<NetworkResult<Boolean>?> = _printActionState.asStateFlow()

    private var agentesJob: Job? = null

    init {
        loadAgentesEmpresa()
    }

    fun loadAgentesEmpresa() {
        // Cancelling the earlier collection stops it from overwriting the state with older results
        // when this runs again, for example after an approval.
        agentesJob?.cancel()
        agentesJob = viewModelScope.launch {
            // Sin empresa en sesión se usa la empresa 1
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            repository.getAgentesByEmpresa(empresaId).collect { result ->
                _agentesEmpresaState.value = result
            }
        }
    }

    private var impresorasAgenteJob: Job? = null

    /**
     * Uses the same cancel-then-relaunch pattern, so switching agents quickly leaves only the last
     * agent's printers in the state.
     */
    fun fetchImpresorasAgente(idAgente: Long) {
        impresorasAgenteJob?.cancel()
        impresorasAgenteJob = viewModelScope.launch {
            repository.getImpresorasByAgente(idAgente).collect { result ->
                _impresorasAgenteState.value = result
            }
        }
    }

    /**
     * The string goes to the repository unchanged; for the message, any value other than "SI"
     * counts as disapproval.
     */
    fun aprobarAgente(id: Long, aprobado: String = "SI") {
        viewModelScope.launch {
            _uiState.value = ImpresionUiState.Loading
            repository.approveAgente(id, aprobado).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        _uiState.value = ImpresionUiState.Success(
                            if (aprobado == "SI") "Agente aprobado exitosamente" else "Agente desaprobado"
                        )
                        // Reloads the agents so the list shows the new approval status.
                        loadAgentesEmpresa()
                    }
                    is NetworkResult.Error -> _uiState.value = ImpresionUiState.Error(result.message)
                    is NetworkResult.Loading -> _uiState.value = ImpresionUiState.Loading
                }
            }
        }
    }

    /**
     * idAgente is not part of the request; it only picks which agent's printer list is reloaded
     * after success.
     */
    fun actualizarImpresora(
        id: Long,
        idAgente: Long,
        nombrePersonalizada: String?,
        tamano: String?,
        estado: String?
    ) {
        viewModelScope.launch {
            _uiState.value = ImpresionUiState.Loading
            val request = UpdateImpresoraRequest(
                id = id,
                nombrePersonalizada = nombrePersonalizada,
                estado = estado,
                tamano = tamano
            )
            repository.updateImpresora(request).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        _uiState.value = ImpresionUiState.Success("Impresora actualizada correctamente")
                        // Both lists are refreshed, and each refresh cancels its own earlier load.
                        fetchImpresorasAgente(idAgente)
                        loadAgentesEmpresa()
                    }
                    is NetworkResult.Error -> _uiState.value = ImpresionUiState.Error(result.message)
                    is NetworkResult.Loading -> _uiState.value = ImpresionUiState.Loading
                }
            }
        }
    }

    /**
     * No loading or error state is set here; onCompleted runs only after saveImpresora returns
     * without throwing.
     */
    fun addImpresora(impresora: ConfiguracionImpresora, onCompleted: () -> Unit = {}) {
        viewModelScope.launch {
            repository.saveImpresora(impresora)
            onCompleted()
        }
    }

    fun deleteImpresora(id: Long) {
        viewModelScope.launch {
            repository.deleteImpresora(id)
        }
    }

    fun printTestPage(impresora: ConfiguracionImpresora) {
        // trimIndent removes the shared leading spaces and the blank closing line, but the two
        // empty lines after the dashes remain as trailing feed.
        val testTicket = """
            ================================
            *      JELODA COMPLETE APP     *
            *       TICKET DE PRUEBA       *
            ================================
            Sucursal ID: $idSucursal
            Impresora: ${impresora.nombre}
            Conexion: ${impresora.tipoConexion}
            Direccion: ${impresora.direccionMacIp}
            Ancho Papel: ${impresora.anchoPapel}mm
            Fecha: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}
            ================================
            El módulo de impresión se ha 
            vinculado y configurado de
            forma exitosa en su dispositivo.
            
            ¡Gracias por preferir Jeloda!
            
            --------------------------------
            
            
        """.trimIndent()
        enviarImpresionTicket(testTicket, impresora)
    }

    fun enviarImpresionTicket(content: String, impresora: ConfiguracionImpresora) {
        // Calls are not tracked by a Job, so overlapping prints all write to printActionState, and
        // the last value emitted wins.
        viewModelScope.launch {
            repository.printTicket(idSucursal, content, impresora).collect { result ->
                _printActionState.value = result
            }
        }
    }

    fun resetPrintActionState() {
        // Clearing after the UI has shown the result keeps a later observer from showing it again.
        _printActionState.value = null
    }

    fun resetUiState() {
        _uiState.value = ImpresionUiState.Idle
    }
}
