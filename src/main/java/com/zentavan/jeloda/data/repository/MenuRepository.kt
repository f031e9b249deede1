/*
 * Serves the menu tree as a cold Flow of NetworkResult and keeps the last fetched tree in memory.
 * Each collection either replays the cached tree or emits Loading, fetches from the API, stores
 * the result and pushes the user's name, role, id, privileges and contracted modules into the
 * SessionManager before emitting Success. clearCache drops the stored tree so the next collection
 * fetches again.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.MenuTreeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MenuRepository(
    private val apiService: ApiService,
    private val sessionManager: SessionManager
) {
    private var cachedMenuTree: MenuTreeResponse? = null

    fun getMenuTree(forceRefresh: Boolean = false): Flow<NetworkResult<MenuTreeResponse>> = flow {
        if (!forceRefresh && cachedMenuTree != null) {
            emit(NetworkResult.Success(cachedMenuTree!!))
            return@flow
        }

        emit(NetworkResult.Loading)
        try {
            val response = apiService.getMenuTree()
            // The tree is cached before the session calls. If the privileges request then throws,
            // the catch below still emits this fresh tree as Success.
            cachedMenuTree = response
            
            // Sync session info with server data
            val role = response.user?.tipo ?: "VENDEDOR"
            val userName = response.user?.nombre
            val empresaModules = response.empresa?.modulosContratados ?: emptyList() 
            sessionManager.updateUserInfo(userName, role, userId = response.user?.id)
            
            // The privilege map is the user's own, from usuarios/privilegios.
            sessionManager.savePrivileges(role, apiService.getMisPrivilegios().data?.privilegios ?: emptyMap(), empresaModules)
            
            emit(NetworkResult.Success(response))
            
        } catch (e: Exception) {
            // Fall back to the last cached menu if the request fails
            if (cachedMenuTree != null) {
                emit(NetworkResult.Success(cachedMenuTree!!))
            } else {
                // This is reached only when no tree has been fetched yet on this instance.
                emit(NetworkResult.Error(e.localizedMessage ?: "Error al obtener el menú desde la API", e))
            }
        }
    }

    fun clearCache() {
        cachedMenuTree = null
    }
}
