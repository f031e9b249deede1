/*
 * Wraps ApiService calls for expenses and turns each reply or caught exception into a
 * NetworkResult. The paginated list goes through a flow that emits Loading, then Success or Error.
 * Create, update, lookup, delete and OCR upload are suspend functions that return one result. When
 * the server marks a reply as failed without a mensaje, a fixed Spanish message is used instead.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Gasto
import com.zentavan.jeloda.data.model.GastoOcrResponse
import com.zentavan.jeloda.data.model.GastoPaginatedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GastoRepository(
    private val apiService: ApiService
) {

    /**
     * The flow is cold, so no request is made until it is collected, and each collection repeats
     * the call. The null filters are passed through unchanged.
     */
    fun getGastosPaginated(
        idEmpresa: Long,
        page: Int,
        limit: Int,
        idSucursal: Long? = null,
        idCentroCosto: Long? = null,
        search: String? = null,
        desde: String? = null,
        hasta: String? = null
    ): Flow<NetworkResult<GastoPaginatedResponse>> = flow {
        emit(NetworkResult.Loading)
        // The try wraps only the API call, so an exception thrown downstream while Success is
        // emitted is not turned into an Error here.
        val result = try {
            apiService.getGastosPaginated(idEmpresa, page, limit, idSucursal, idCentroCosto, search, desde, hasta)
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar gastos: ${e.localizedMessage}", e))
            // Ends the flow after the Error so that execution never reaches the Success emit
            // below.
            return@flow
        }
        emit(NetworkResult.Success(result))
    }

    suspend fun createGasto(gastoData: Map<String, Any>): NetworkResult<Gasto> {
        return try {
            val response = apiService.createGasto(gastoData)
            // Success needs both the flag and a non-null data. A true flag with null data falls
            // into the Error branch, using mensaje or the default text.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar gasto")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun updateGasto(id: Long, gastoData: Map<String, Any>): NetworkResult<Gasto> {
        return try {
            val response = apiService.updateGasto(id, gastoData)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar gasto")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun deleteGasto(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteGasto(id)
            // Only the success flag is checked because no payload is read, so a successful delete
            // always yields Success(true).
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar gasto")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun getGastoById(id: Long): NetworkResult<Gasto> {
        return try {
            val response = apiService.getGastoById(id)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al obtener gasto")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun createGastoOcr(
        imagen: MultipartBody.Part,
        idEmpresa: RequestBody,
        idSucursal: RequestBody,
        idMonedero: RequestBody,
        idUsuario: RequestBody
    ): NetworkResult<GastoOcrResponse> {
        return try {
            val response = apiService.createGastoOcr(imagen, idEmpresa, idSucursal, idMonedero, idUsuario)
            // The whole response is wrapped rather than a data field, so callers read the OCR
            // output straight from it.
            if (response.success) {
                NetworkResult.Success(response)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al procesar la factura con IA")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al procesar OCR con la IA: ${e.localizedMessage}", e)
        }
    }
}
