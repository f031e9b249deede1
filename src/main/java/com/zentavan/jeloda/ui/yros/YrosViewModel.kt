/*
 * Runs one chat conversation with the Yros assistant, keyed by a random session id created once
 * per ViewModel instance. Local messages come from the repository as a flow bound to that id, and
 * the remote history and send results are exposed as separate StateFlows. The company context is
 * fetched once at startup and cached, then attached to every outgoing request together with user
 * data read from the session at send time.
 */
package com.zentavan.jeloda.ui.yros

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.YrosChatRequest
import com.zentavan.jeloda.data.model.YrosChatResponse
import com.zentavan.jeloda.data.model.YrosClientContext
import com.zentavan.jeloda.data.model.YrosCompanyContext
import com.zentavan.jeloda.data.model.YrosMessage
import com.zentavan.jeloda.data.model.YrosUserContext
import com.zentavan.jeloda.data.repository.EmpresaRepository
import com.zentavan.jeloda.data.repository.YrosRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class YrosViewModel(
    private val yrosRepository: YrosRepository,
    private val empresaRepository: EmpresaRepository,
    private val sessionManager: SessionManager,
) : ViewModel() {

    /** ID de sesión único para toda la conversación, generado al crear el ViewModel. */
    val sessionId: String = UUID.randomUUID().toString()

    // Mensajes locales de la sesión
    val messages: StateFlow<List<YrosMessage>> = yrosRepository
        .getMessagesFlow(sessionId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Estado del historial remoto
    private val _historyState = MutableStateFlow<NetworkResult<List<YrosMessage>>>(NetworkResult.Loading)
    /**
     * Starts as Loading and stays there until fetchHistory emits its first result.
     */
    val historyState: StateFlow<NetworkResult<List<YrosMessage>>> = _historyState.asStateFlow()

    // Estado del chat (enviando / listo / error)
    private val _chatState = MutableStateFlow<NetworkResult<YrosChatResponse>?>(null)
    /**
     * Null means idle, with no send in progress and no unhandled result; resetChatState puts it
     * back to null.
     */
    val chatState: StateFlow<NetworkResult<YrosChatResponse>?> = _chatState.asStateFlow()

    // Contexto empresarial (caché para no recalcular en cada envío)
    private var cachedCompanyContext: YrosCompanyContext? = null

    // Lista de sugerencias iniciales
    val suggestions = listOf(
        "¿Cuáles son las ventas de hoy?",
        "¿Qué productos tienen stock bajo?",
        "¿Cuál es el balance de mis monederos?",
        "¿Qué facturas electrónicas están pendientes?",
        "¿Cuál es el plato más vendido?"
    )

    /**
     * Both calls only launch coroutines, so they run concurrently. A message sent before
     * loadCompanyContext finishes goes out with a null companyContext.
     */
    init {
        loadHistory()
        loadCompanyContext()
    }

    fun loadHistory() {
        viewModelScope.launch {
            // Each emission replaces the whole history state.
            yrosRepository.fetchHistory(sessionId).collect {
                _historyState.value = it
            }
        }
    }

    private fun loadCompanyContext() {
        viewModelScope.launch {
            // Reads the current empresa id once; without one, the cache stays null and requests
            // carry no company context.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: return@launch
            val result = empresaRepository.getEmpresaById(empresaId)
            // On any non-Success result a fallback is built from the id alone, e.g. id 7 gives the
            // name "Empresa 7" and an empty nit.
            cachedCompanyContext = when (result) {
                is NetworkResult.Success -> {
                    val e = result.data
                    YrosCompanyContext(id = e.id, name = e.nombre ?: "Mi Empresa", nit = e.docIdentidad ?: "")
                }
                else -> YrosCompanyContext(id = empresaId, name = "Empresa $empresaId", nit = "")
            }
        }
    }

    fun sendMessage(messageText: String) {
        // Blank input, including whitespace-only text, is dropped without touching chatState.
        if (messageText.isBlank()) return

        viewModelScope.launch {
            _chatState.value = NetworkResult.Loading

            // Obtener sesión actualizada
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            // Missing session values fall back to defaults so the request can still be built.
            val userName = sessionManager.getUserName().firstOrNull() ?: "usuario"
            val role = sessionManager.getUserRole().firstOrNull() ?: "EMPLEADO"
            // No default here, so idSucursal may be null.
            val sucursalId = sessionManager.getSucursalId().firstOrNull()

            val userContext = YrosUserContext(
                id = userId,
                username = userName,
                tipo = role,
                idSucursal = sucursalId,
                name = userName
            )

            val clientContext = YrosClientContext(
                route = "yros-chat",
                url = "/yros/app-chat"
            )

            val request = YrosChatRequest(
                sessionId = sessionId,
                message = messageText,
                userContext = userContext,
                companyContext = cachedCompanyContext,
                clientContext = clientContext
            )

            // Every emitted state overwrites the previous one, and the last one stays until
            // resetChatState.
            yrosRepository.sendMessage(request).collect {
                _chatState.value = it
            }
        }
    }

    fun clearChat() {
        viewModelScope.launch {
            // sessionId is not regenerated, so later messages keep using the same id.
            yrosRepository.clearSession(sessionId)
        }
    }

    /**
     * Lets the UI clear a result it has already handled, so the same response or error is not
     * shown again.
     */
    fun resetChatState() {
        _chatState.value = null
    }
}
