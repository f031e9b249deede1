/*
 * Keeps a chat session's messages in a local store through YrosDao and keeps them in step with a
 * remote API through ApiService. The local store is the shared state: getMessagesFlow observes it,
 * fetchHistory replaces a session's rows with the server copy, sendMessage adds the user's message
 * before the call and the reply after it, and clearSession removes the session's rows. The two
 * network methods return cold flows that start with Loading and then emit Success or Error.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.YrosDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.YrosChatRequest
import com.zentavan.jeloda.data.model.YrosChatResponse
import com.zentavan.jeloda.data.model.YrosMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class YrosRepository(
    private val apiService: ApiService,
    private val yrosDao: YrosDao
) {

    fun getMessagesFlow(sessionId: String): Flow<List<YrosMessage>> {
        // Each list the DAO emits is mapped to domain messages, so observers also see the rows
        // that the other methods here write or delete.
        return yrosDao.getMessagesFlow(sessionId).map { list ->
            list.map { it.toDomain() }
        }
    }

    fun fetchHistory(sessionId: String): Flow<NetworkResult<List<YrosMessage>>> = flow {
        emit(NetworkResult.Loading)
        
        // 1. Emitir datos de caché local de forma inmediata
        val cachedMessages = withContext(Dispatchers.IO) {
            yrosDao.getMessages(sessionId).map { it.toDomain() }
        }
        // With an empty cache nothing is emitted here, so the collector keeps seeing Loading until
        // the server answers.
        if (cachedMessages.isNotEmpty()) {
            emit(NetworkResult.Success(cachedMessages))
        }

        // 2. Sincronizar con el servidor
        try {
            val response = apiService.getYrosHistory(sessionId)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    // Deleting first means the session ends up holding only the server's messages
                    // rather than old rows plus new ones.
                    yrosDao.deleteSessionMessages(sessionId)
                    yrosDao.insertMessages(response.data.map { it.toEntity() })
                }
                // The emitted list is read back from the DAO rather than taken from response.data,
                // so it comes in the order getMessages returns.
                val freshMessages = withContext(Dispatchers.IO) {
                    yrosDao.getMessages(sessionId).map { it.toDomain() }
                }
                emit(NetworkResult.Success(freshMessages))
            } else {
                // Unlike the exception branch below, this Error is emitted even when cached
                // messages were already shown.
                emit(NetworkResult.Error("Error al recuperar el historial del servidor"))
            }
        } catch (e: Exception) {
            // Si hay caché, no se emite el error
            if (cachedMessages.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    fun sendMessage(request: YrosChatRequest): Flow<NetworkResult<YrosChatResponse>> = flow {
        emit(NetworkResult.Loading)
        
        // 1. Guardar mensaje del usuario localmente de inmediato
        val userMessage = YrosMessage(
            sessionId = request.sessionId,
            role = "user",
            content = request.message,
            timestamp = System.currentTimeMillis()
        )
        withContext(Dispatchers.IO) {
            // The user's message stays stored even if the API call below fails or throws.
            yrosDao.insertMessage(userMessage.toEntity())
        }

        // 2. Enviar al API
        try {
            val response = apiService.yrosChat(request)
            if (response.success) {
                // 3. Guardar la respuesta de Yros en caché local
                val botMessage = YrosMessage(
                    sessionId = request.sessionId,
                    role = "assistant",
                    content = response.response,
                    timestamp = System.currentTimeMillis()
                )
                withContext(Dispatchers.IO) {
                    yrosDao.insertMessage(botMessage.toEntity())
                }
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error("Error al enviar el mensaje: Respuesta fallida del servidor"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red al conectar con Yros: ${e.localizedMessage}", e))
        }
    }

    /**
     * Observers of getMessagesFlow for this session then receive the emptied list.
     */
    suspend fun clearSession(sessionId: String) {
        withContext(Dispatchers.IO) {
            yrosDao.deleteSessionMessages(sessionId)
        }
    }
}
