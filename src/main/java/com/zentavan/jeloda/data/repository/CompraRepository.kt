/*
 * Wraps the purchase (compra) calls on ApiService and turns each response or caught exception into
 * a NetworkResult. The paginated list is a cold Flow: each collection emits Loading, then Success
 * or Error. The other operations are suspend functions that return one result directly. A server
 * reply counts as failure when its flag or required data is missing, and the Error then carries
 * the server's mensaje or a fixed Spanish fallback. The only state held is the injected service.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.Compra
import com.zentavan.jeloda.data.model.CompraOcrResponse
import com.zentavan.jeloda.data.model.CompraPaginatedResponse
import com.zentavan.jeloda.data.model.CompraResponse
import com.zentavan.jeloda.data.model.CrearCompraRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CompraRepository(private val apiService: ApiService) {

    fun getComprasPaginated(
        idEmpresa: Long,
        page: Int = 1,
        limit: Int = 20,
        tipoDocumento: String? = null,
        idSucursal: Long? = null,
        idTercero: Long? = null,
        search: String? = null,
        desde: String? = null,
        hasta: String? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        idUsuario: Long? = null
    ): Flow<NetworkResult<CompraPaginatedResponse>> = flow {
        // Loading is emitted before the request on every collection, so the collector can show
        // progress before any network work starts.
        emit(NetworkResult.Loading)

        try {
            // Blank strings and ids of zero or less become null, so they are passed on as null
            // instead of as empty filters. For example, search = "  " and idSucursal = 0 both
            // reach the service as null.
            val tipoDocumentoFil = tipoDocumento?.takeIf { it.isNotBlank() }
            val idSucursalFil = idSucursal?.takeIf { it > 0L }
            val idTerceroFil = idTercero?.takeIf { it > 0L }
            val searchFil = search?.takeIf { it.isNotBlank() }
            val desdeFil = desde?.takeIf { it.isNotBlank() }
            val hastaFil = hasta?.takeIf { it.isNotBlank() }
            val fechaInicioFil = fechaInicio?.takeIf { it.isNotBlank() }
            val fechaFinFil = fechaFin?.takeIf { it.isNotBlank() }
            val idUsuarioFil = idUsuario?.takeIf { it > 0L }

            val response = apiService.getComprasPaginated(
                idEmpresa = idEmpresa,
                page = page,
                limit = limit,
                tipoDocumento = tipoDocumentoFil,
                idSucursal = idSucursalFil,
                idTercero = idTerceroFil,
                search = searchFil,
                desde = desdeFil,
                hasta = hastaFil,
                fechaInicio = fechaInicioFil,
                fechaFin = fechaFinFil,
                idUsuario = idUsuarioFil
            )
            // The body is wrapped as is, without checking any success flag, so a failure reported
            // inside the response body still arrives as Success.
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            // The caught exception is kept as the Error's cause, and its localized message is
            // appended to the text.
            emit(NetworkResult.Error("Error al cargar compras: ${e.localizedMessage}", e))
        }
    }

    suspend fun getCompraById(id: Long): NetworkResult<Compra> {
        return try {
            val response = apiService.getCompraById(id)
            // Both conditions must hold. A reply with success = true but null data still becomes
            // an Error, using mensaje or the fallback text.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "No se encontró el detalle de la compra.")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al consultar compra: ${e.localizedMessage}", e)
        }
    }

    suspend fun createCompra(request: CrearCompraRequest): NetworkResult<Compra> {
        return try {
            val response = apiService.createCompra(request)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar la compra")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun deleteCompra(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteCompra(id)
            // Only the flag is checked, because no data is needed. Success always carries true.
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al anular la compra")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun createCompraOcr(
        imagen: MultipartBody.Part,
        idEmpresa: RequestBody,
        idSucursal: RequestBody,
        idUsuario: RequestBody
    ): NetworkResult<CompraOcrResponse> {
        return try {
            val response = apiService.createCompraOcr(imagen, idEmpresa, idSucursal, idUsuario)
            // Only an explicit true counts as success. The whole response is returned on success,
            // not an inner data field.
            if (response.success == true) {
                NetworkResult.Success(response)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al procesar la factura con IA")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al procesar OCR con la IA: ${e.localizedMessage}", e)
        }
    }
}
