/*
 * Turns ApiService calls for GastoCentroCosto records into NetworkResult values. The list query is
 * a Flow that reports Loading before its outcome, while create, update and delete are suspend
 * calls returning one result. Each call checks the response's success flag, uses its mensaje or a
 * fixed fallback text on failure, and turns a thrown exception into an Error that carries it.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.GastoCentroCosto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CentroCostoRepository(private val apiService: ApiService) {

    /**
     * Cold flow: nothing is requested until it is collected, and each collection emits Loading,
     * then one Success or Error.
     */
    fun getAllGastoCentroCostos(idEmpresa: Long, idUsuario: Long, idSucursal: Long? = null): Flow<NetworkResult<List<GastoCentroCosto>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getAllGastoCentroCostos(idEmpresa, idUsuario, idSucursal)
            if (response.success) {
                // Here success depends only on the flag, so response.data is passed on without the
                // null check that create and update apply.
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener centros de costo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    suspend fun createGastoCentroCosto(data: Map<String, Any>): NetworkResult<GastoCentroCosto> {
        return try {
            val response = apiService.createGastoCentroCosto(data)
            // A success flag with null data is still reported as an Error.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear centro de costo")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun updateGastoCentroCosto(id: Long, data: Map<String, Any>): NetworkResult<GastoCentroCosto> {
        return try {
            val response = apiService.updateGastoCentroCosto(id, data)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar centro de costo")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun deleteGastoCentroCosto(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteGastoCentroCosto(id)
            if (response.success) {
                // A failed delete never yields Success(false); it arrives as an Error instead.
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar centro de costo")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
