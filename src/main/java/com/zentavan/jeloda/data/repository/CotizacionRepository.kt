/*
 * Wraps the ApiService quotation calls in NetworkResult values, so exceptions from a call come
 * back as Error values. The paginated listing is a cold Flow that emits Loading and then one
 * Success or Error. The other four operations are suspend functions that return a single result. A
 * mutation counts as successful only when its success flag is set, and, for calls that return
 * data, only when that data is also non-null. Otherwise the server's message, or a fixed Spanish
 * fallback, becomes the error text.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Cotizacion
import com.zentavan.jeloda.data.model.CotizacionPaginatedResponse
import com.zentavan.jeloda.data.model.CrearCotizacionRequest
import com.zentavan.jeloda.data.model.Venta

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Repository para el módulo de Cotizaciones.
 */
class CotizacionRepository(private val apiService: ApiService) {

    /**
     * Obtiene cotizaciones de forma paginada con filtros.
     */
    fun getCotizacionesPaginated(
        idEmpresa: Long,
        page: Int,
        limit: Int,
        idSucursal: Long? = null,
        idTercero: Long? = null,
        search: String? = null,
        desde: String? = null,
        hasta: String? = null
    ): Flow<NetworkResult<CotizacionPaginatedResponse>> = flow {
        // Loading is emitted before the request, so each new collection shows a loading state and
        // then repeats the call.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getCotizacionesPaginated(
                idEmpresa = idEmpresa,
                page = page,
                limit = limit,
                idSucursal = idSucursal,
                idTercero = idTercero,
                search = search,
                desde = desde,
                hasta = hasta
            )
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            // Any exception thrown by the call becomes an Error that keeps the exception, and the
            // flow then completes normally.
            emit(NetworkResult.Error("Error al cargar cotizaciones: ${e.localizedMessage}", e))
        }
    }

    /**
     * Crea una nueva cotización.
     */
    suspend fun createCotizacion(request: CrearCotizacionRequest): NetworkResult<Cotizacion> {
        return try {
            val response = apiService.createCotizacion(request)
            // Both checks are needed, so a success flag with null data still gives an Error and
            // Success always holds a non-null Cotizacion.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar la cotización")
            }
        } catch (e: Exception) {
            // Thrown exceptions get a "network error" prefix, which keeps them apart from
            // rejections reported by the server.
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Elimina una cotización.
     */
    suspend fun deleteCotizacion(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteCotizacion(id)
            // Only the flag is read here, and Success(true) simply signals that the deletion
            // completed.
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar la cotización")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Convierte una cotización a venta POS.
     */
    suspend fun convertirCotizacionAPos(
        id: Long,
        idUsuario: Long,
        idSucursal: Long
    ): NetworkResult<Venta> {
        return try {
            val response = apiService.convertirCotizacionAPos(id, idUsuario, idSucursal)
            // This uses the same non-null rule as creation, so a Success always carries the
            // resulting Venta.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al convertir cotización a venta")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Convierte una cotización a Factura Electrónica.
     */
    suspend fun convertirCotizacionAFe(
        id: Long,
        idUsuario: Long,
        idSucursal: Long
    ): NetworkResult<Boolean> {
        return try {
            val response = apiService.convertirCotizacionAFe(id, idUsuario, idSucursal)
            // As with deletion, no payload is returned and only the success flag decides the
            // result.
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al convertir cotización a Facturación Electrónica")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
