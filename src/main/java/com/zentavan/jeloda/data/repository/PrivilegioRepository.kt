/*
 * Wraps the privileges API call in a cold flow that emits Loading, then one Success or one Error.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.PrivilegioResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PrivilegioRepository(private val apiService: ApiService) {
    fun getMisPrivilegios(): Flow<NetworkResult<PrivilegioResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getMisPrivilegios()
            // A reply counts as success only when the flag is set and data is present; otherwise
            // mensaje or a fixed text becomes the error.
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(
                    NetworkResult.Error(
                        response.mensaje ?: "Error obteniendo privilegios"
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception from the call becomes an Error holding the cause, with fixed text when
            // it has no message.
            emit(
                NetworkResult.Error(
                    e.localizedMessage ?: "Error de red al obtener privilegios", e
                )
            )
        }
    }
}
