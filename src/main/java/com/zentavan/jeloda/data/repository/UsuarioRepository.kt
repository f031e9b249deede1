/*
 * Wraps the user-management API in cold flows. Each flow emits Loading, then one Success or one
 * Error, and any exception becomes an Error carrying its localized message. The paginated listing
 * also mirrors the users it fetches into the local DAO cache. When the request fails for an
 * unfiltered first page and the cache holds users, it serves those instead. Create, update and
 * delete change the cache only after the server reports success. The password, privilege, log and
 * statistics calls touch only the network. Nothing runs until a flow is collected, and each
 * collection repeats the request.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toAdministradoEntity
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.UsuarioDao
import com.zentavan.jeloda.data.model.ActualizarUsuarioRequest
import com.zentavan.jeloda.data.model.ChangePasswordUserRequest
import com.zentavan.jeloda.data.model.CrearUsuarioRequest
import com.zentavan.jeloda.data.model.Usuario
import com.zentavan.jeloda.data.model.UsuarioEstadisticas
import com.zentavan.jeloda.data.model.UsuarioLoginLog
import com.zentavan.jeloda.data.model.UsuarioPaginatedResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UsuarioRepository(
    private val apiService: ApiService,
    internal val usuarioDao: UsuarioDao
) {

    /**
     * Blank or null search and tipo are both sent as null, so a search of "" or "   " reaches the
     * API the same as no search at all.
     */
    fun getUsuariosPaginated(
        idEmpresa: Long,
        idUsuario: Long? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20,
        tipo: String? = null,
        idSucursal: Long? = null
    ): Flow<NetworkResult<UsuarioPaginatedResponse>> = flow {
        emit(NetworkResult.Loading)
        // The response is kept here and emitted after the try block. If Success were emitted
        // inside it, an exception thrown by the collector during emit would be caught below and
        // turned into a cache fallback or an Error.
        var exito: UsuarioPaginatedResponse? = null
        try {
            val response = apiService.getUsuariosPaginated(idEmpresa, idUsuario, search.orEmpty().ifBlank { null }, page, limit, tipo.orEmpty().ifBlank { null }, idSucursal)
            // An empty page leaves the cache untouched, even for an unfiltered first page, so a
            // server that returns no users never wipes the locally cached list.
            if (response.data.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    // Only an unfiltered first page replaces the local cache
                    if (page == 1 && search.isNullOrBlank() && tipo.isNullOrBlank() && idSucursal == null) {
                        usuarioDao.vaciarUsuariosAdministrados()
                    }
                    // Filtered and later pages are stored without clearing. The cache therefore
                    // gathers every page fetched since the last unfiltered first page.
                    usuarioDao.guardarUsuariosAdministrados(response.data.map { it.toAdministradoEntity() })
                }
            }
            exito = response
        } catch (e: Exception) {
            // Fall back to locally cached users when the request for an unfiltered first page fails
            val cacheados = withContext(Dispatchers.IO) { obtenerUsuariosCacheados() }
            // The fallback applies only to the same unfiltered first page that may reset the
            // cache. For example, a failed request for page 2, or for page 1 with search "ana",
            // emits Error even when cached users exist. In the fallback, total is just the number
            // of cached users.
            if (cacheados.isNotEmpty() && page == 1 && search.isNullOrBlank() && tipo.isNullOrBlank() && idSucursal == null) {
                val paginado = UsuarioPaginatedResponse(
                    total = cacheados.size, data = cacheados
                )
                emit(NetworkResult.Success(paginado))
            } else {
                emit(NetworkResult.Error("Error al cargar usuarios: ${e.localizedMessage}", e))
            }
        }
        // Null here means the catch block already emitted either the cached fallback or an Error.
        exito?.let { emit(NetworkResult.Success(it)) }
    }

    fun getUsuarioById(id: Long): Flow<NetworkResult<Usuario>> = flow {
        emit(NetworkResult.Loading)
        try {
            val usuario = apiService.getUsuarioById(id)
            emit(NetworkResult.Success(usuario))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener usuario: ${e.localizedMessage}", e))
        }
    }

    fun crearUsuario(request: CrearUsuarioRequest): Flow<NetworkResult<Usuario>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.createUsuario(request)
            // A response counts as a success only when the flag is set and data is present. A
            // success flag with null data falls through to Error.
            if (response.success && response.data != null) {
                val usuario = response.data!!
                // The new user is cached only after the server confirms it, so a rejected create
                // leaves the local list unchanged.
                withContext(Dispatchers.IO) { guardarNuevoUsuario(usuario) }
                emit(NetworkResult.Success(usuario))
            } else {
                // The message comes from the server's error field first, then from mensaje, then
                // from this fixed text.
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al crear usuario"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun actualizarUsuario(id: Long, request: ActualizarUsuarioRequest): Flow<NetworkResult<Usuario>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.updateUsuario(id, request)
            if (response.success && response.data != null) {
                val usuario = response.data!!
                // The cached copy is refreshed with the user the server returns, not with the
                // request that was sent.
                withContext(Dispatchers.IO) { guardarActualizacionUsuario(usuario) }
                emit(NetworkResult.Success(usuario))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al actualizar usuario"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun eliminarUsuario(id: Long): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.deleteUsuario(id)
            if (response.success) {
                // The local row is removed only after the server confirms the delete. After a
                // failed delete the user stays cached.
                withContext(Dispatchers.IO) { eliminarUsuarioPorId(id) }
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al eliminar usuario"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun cambiarPasswordUsuario(id: Long, request: ChangePasswordUserRequest): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.changePasswordUsuario(id, request)
            // A password change has no local effect. Only the server result decides between
            // Success and Error.
            if (response.success) {
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al cambiar contraseña"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun getUsuarioPrivilegios(id: Long): Flow<NetworkResult<Map<String, Any>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getUsuarioPrivilegios(id)
            // The privilege map is passed through exactly as the API returns it, with no
            // conversion or caching.
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar privilegios: ${e.localizedMessage}", e))
        }
    }

    fun updateUsuarioPrivilegios(id: Long, request: Map<String, String>): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.updateUsuarioPrivilegios(id, request)
            if (response.success) {
                emit(NetworkResult.Success(true))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al actualizar privilegios"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun getLoginLogs(idUsuario: Long): Flow<NetworkResult<List<UsuarioLoginLog>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getLoginLogsByUsuario(idUsuario)
            // A response with null data becomes an empty list, so collectors see Success with no
            // entries rather than an Error.
            emit(NetworkResult.Success(response.data ?: emptyList()))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar historial: ${e.localizedMessage}", e))
        }
    }

    fun getEstadisticasUsuario(id: Long): Flow<NetworkResult<UsuarioEstadisticas>> = flow {
        emit(NetworkResult.Loading)
        try {
            val stats = apiService.getEstadisticasUsuario(id)
            emit(NetworkResult.Success(stats))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar estadísticas: ${e.localizedMessage}", e))
        }
    }

}
