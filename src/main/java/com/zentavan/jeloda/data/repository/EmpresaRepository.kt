/*
 * Turns company reads and updates from ApiService into NetworkResult values. Both methods follow
 * the same pattern: a call that throws becomes a network Error holding the exception. A reply
 * becomes Success only when its success flag is set and its data is non-null; otherwise the error
 * text is the server's mensaje or a fixed fallback.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empresa

class EmpresaRepository(
    private val apiService: ApiService
) {

    /**
     * Obtiene la información de una empresa por ID
     */
    suspend fun getEmpresaById(id: Long): NetworkResult<Empresa> {
        return try {
            val response = apiService.getEmpresaById(id)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Empresa no encontrada")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Actualiza la información de una empresa
     */
    suspend fun updateEmpresa(id: Long, empresa: Empresa): NetworkResult<Empresa> {
        // The Success value is the company as the server returns it after the update, not the
        // object passed in.
        return try {
            val response = apiService.updateEmpresa(id, empresa)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar empresa")
            }
        } catch (e: Exception) {
            // localizedMessage can be null, and the string template then inserts the text "null".
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
