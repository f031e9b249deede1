/*
 * Serves notifications cache-first, with a Room DAO holding the local copy and ApiService
 * supplying fresh data. fetchNotificaciones emits Loading, then any cached rows for the company
 * and user, then writes the server response into the cache and emits it, so collectors may receive
 * two Success values. Both mark-as-read methods update the cache before calling the server. A
 * network exception still returns success and leaves the local change in place.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.NotificacionDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Notificacion
import com.zentavan.jeloda.data.model.NotificacionListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class NotificacionRepository(
    private val apiService: ApiService,
    private val notificacionDao: NotificacionDao
) {
    val notificacionesLocalesFlow: Flow<List<Notificacion>> = notificacionDao.getNotificacionesFlow()
        .map { entities -> entities.map { it.toDomain() } }

    fun fetchNotificaciones(
        idEmpresa: Long,
        idUsuario: Long,
        idSucursal: Long?,
        leido: String? = null,
        tipo: String? = null,
        all: String = "false",
        page: Int = 1,
        limit: Int = 30
    ): Flow<NetworkResult<NotificacionListResponse>> = flow {
        emit(NetworkResult.Loading)

        // 1. Carga local
        val localData = withContext(Dispatchers.IO) {
            notificacionDao.getNotificaciones(idEmpresa, idUsuario).map { it.toDomain() }
        }
        // With an empty cache, no cached Success is emitted, and the collector sees only Loading
        // until the remote call resolves.
        if (localData.isNotEmpty()) {
            // Unread means leido is exactly "NO". For example, five cached rows with two set to
            // "NO" give a response with size 5 and unread count 2, plus the fixed values 1 and 1.
            val countNoLeidas = localData.count { it.leido == "NO" }
            emit(NetworkResult.Success(NotificacionListResponse(
                true,
                localData,
                localData.size,
                countNoLeidas,
                1,
                1
            )))
        }

        // 2. Actualización remota
        try {
            val response = apiService.getNotificaciones(
                idEmpresa = idEmpresa,
                idUsuario = idUsuario,
                idSucursal = idSucursal,
                leido = leido,
                tipo = tipo,
                all = all,
                page = page,
                limit = limit
            )
            
            if (response.success) {
                // Guardar en Room
                withContext(Dispatchers.IO) {
                    // Si es la primera página sin filtros, limpiar antes de insertar
                    if (page == 1 && leido == null && tipo == null) {
                        // Only an unfiltered first page replaces the whole cache. Filtered or
                        // later pages are inserted alongside existing rows, so a filtered query
                        // does not drop notifications outside its filter.
                        notificacionDao.clearNotificaciones()
                    }
                    val entities = response.data.map { model -> 
                        model.toEntity() 
                    }
                    notificacionDao.insertNotificaciones(entities)
                }
                emit(NetworkResult.Success(response))
            } else {
                // This Error comes after any cached Success already emitted.
                emit(NetworkResult.Error("Error en el servidor al obtener notificaciones"))
            }
        } catch (e: Exception) {
            // When cached data was already emitted, the exception is swallowed and the flow
            // completes with the cached result as its last value.
            if (localData.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    suspend fun markAsRead(id: Long): NetworkResult<Boolean> {
        // 1. Marcado local inmediato
        withContext(Dispatchers.IO) {
            notificacionDao.markAsRead(id)
        }

        // 2. Intento de sincronización con API
        return try {
            val response = apiService.markNotificationAsRead(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                // The local row stays marked as read even though the server rejected the change.
                NetworkResult.Error("Error al marcar como leída en el servidor")
            }
        } catch (e: Exception) {
            // Ya se marcó en local, así que un fallo de red no se reporta como error
            NetworkResult.Success(true) 
        }
    }

    suspend fun markAllAsRead(idEmpresa: Long, idSucursal: Long?): NetworkResult<Boolean> {
        // 1. Marcado local inmediato
        withContext(Dispatchers.IO) {
            // The local update is keyed only by company, so idSucursal affects only the server
            // request, where a null branch is sent as 0.
            notificacionDao.markAllAsRead(idEmpresa)
        }

        // 2. Intento de sincronización con API
        return try {
            val body = mapOf(
                "id_empresa" to idEmpresa,
                "id_sucursal" to (idSucursal ?: 0L)
            )
            val response = apiService.markAllNotificationsAsRead(body)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error("Error al marcar todas como leídas en el servidor")
            }
        } catch (e: Exception) {
            NetworkResult.Success(true)
        }
    }
}
