/*
 * Wraps each employee call to ApiService in a NetworkResult, so an exception from the call reaches
 * callers as an Error value rather than being thrown. The list query is a Flow that emits Loading
 * and then one Success or Error. The single-item methods are suspend functions that return one
 * result directly. For those methods, a failed reply carries the server's mensaje as its error
 * text, or a fixed Spanish fallback when mensaje is null.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empleado
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmpleadoRepository(
    private val apiService: ApiService
) {

    /**
     * Obtiene la lista de empleados (usando paginación con un tamaño grande)
     */
    fun getEmpleados(
        idEmpresa: Long,
        idUsuario: Long,
        idSucursal: Long?,
        query: String,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<Empleado>>> = flow {
        // Emitted before the request so collectors can show progress; the flow is cold, so each
        // collect repeats the request.
        emit(NetworkResult.Loading)
        val result: NetworkResult<List<Empleado>> = try {
            // The positional arguments ask for page 1 with size 200, and no later page is
            // requested, so only what this one call returns reaches the caller.
            val response = apiService.getEmpleadosPaginated(
                idEmpresa,
                idUsuario,
                idSucursal,
                1,
                200,
                query
            )
            if (response.success) {
                NetworkResult.Success(response.data)
            } else {
                // Unlike the single-item methods, this branch does not pass on the server's
                // mensaje.
                NetworkResult.Error("Error al obtener empleados")
            }
        } catch (e: Exception) {
            // The exception becomes an Error that keeps the exception itself, so the flow
            // completes normally after emitting it.
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
        emit(result)
    }

    /**
     * Obtiene un empleado por ID
     */
    suspend fun getEmpleadoById(id: Long): NetworkResult<Empleado> {
        return try {
            val response = apiService.getEmpleadoById(id)
            // Both checks are needed: a reply with success set but null data still yields an
            // Error, so Success never wraps null.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Empleado no encontrado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Crea un nuevo empleado
     */
    suspend fun createEmpleado(empleado: Empleado): NetworkResult<Empleado> {
        return try {
            val response = apiService.createEmpleado(empleado)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear empleado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Actualiza un empleado existente
     */
    suspend fun updateEmpleado(id: Long, empleado: Empleado): NetworkResult<Empleado> {
        return try {
            val response = apiService.updateEmpleado(id, empleado)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar empleado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Elimina un empleado
     */
    suspend fun deleteEmpleado(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteEmpleado(id)
            // Only the flag is checked; any data in the reply is ignored, and success always maps
            // to Success(true).
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar empleado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
