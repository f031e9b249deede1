/*
 * Wraps the ApiService shift calls so callers get a NetworkResult instead of an exception or a raw
 * response. The suspend methods switch to Dispatchers.IO and return one result. The listing
 * instead returns a cold Flow that emits Loading, then one Success or Error, each time it is
 * collected. Any Exception thrown during a call becomes an Error that carries the exception and
 * its localized message.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AbrirTurnoRequest
import com.zentavan.jeloda.data.model.CerrarTurnoRequest
import com.zentavan.jeloda.data.model.TurnoActivoResponse
import com.zentavan.jeloda.data.model.TurnosListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class TurnoRepository(private val apiService: ApiService) {

    /**
     * A missing active shift counts as success, not failure. A 204, a successful empty body or a
     * 404 all yield Success(null). Any other non-2xx code becomes an Error naming that code, so a
     * 500 gives "Código 500".
     */
    suspend fun getTurnoActivo(): NetworkResult<TurnoActivoResponse?> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getTurnoActivo()
            
            if (response.isSuccessful) {
                if (response.code() == 204 || response.body() == null) {
                    NetworkResult.Success(null) // Sin turno activo
                } else {
                    NetworkResult.Success(response.body())
                }
            } else if (response.code() == 404) {
                NetworkResult.Success(null)
            } else {
                NetworkResult.Error("Error al consultar turno activo (Código ${response.code()})")
            }
        } catch (e: Exception) {
            // localizedMessage can be null, in which case the template renders the text "null".
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Here the service returns a parsed body with a success flag rather than a Response, so no
     * HTTP code is inspected.
     */
    suspend fun abrirTurno(request: AbrirTurnoRequest): NetworkResult<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.abrirTurno(request)
            
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                // Takes the first non-null of detalle, error and mensaje, then the fixed text.
                // With detalle null and error set, error is shown.
                val detalleExacto = response.detalle ?: response.error ?: response.mensaje ?: "Error al abrir turno"
                NetworkResult.Error(detalleExacto)
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Uses the same message order as abrirTurno; only the request type and the fallback text
     * differ.
     */
    suspend fun cerrarTurno(request: CerrarTurnoRequest): NetworkResult<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.cerrarTurno(request)
            
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                val detalleExacto = response.detalle ?: response.error ?: response.mensaje ?: "Error al cerrar turno"
                NetworkResult.Error(detalleExacto)
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * No dispatcher switch is applied, so the body runs in the collector's context, and the
     * request is repeated on every collection.
     */
    fun getTurnosListado(
        idEmpresa: Long,
        idSucursal: Long? = null,
        desde: String? = null,
        hasta: String? = null,
        page: Int = 1,
        limit: Int = 30
    ): Flow<NetworkResult<TurnosListResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getTurnosListado(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                desde = desde,
                hasta = hasta,
                page = page,
                limit = limit
            )
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    suspend fun anularTurno(id: Long): NetworkResult<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.anularTurno(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                // Only the error field is read on failure, unlike the detalle/error/mensaje chain
                // used by abrirTurno and cerrarTurno.
                NetworkResult.Error(response.error ?: "Error al anular turno")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
