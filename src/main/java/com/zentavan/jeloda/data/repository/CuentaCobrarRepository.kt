/*
 * Turns ApiService calls for accounts receivable, their settlement and their payments into
 * NetworkResult values. The Flow-returning reads emit Loading first, then one Success or Error,
 * and switch to other endpoints when a call throws. The suspend writes return a single result
 * directly. A response whose success flag is false becomes an Error with the server's mensaje when
 * present, else a fixed Spanish text. The injected ApiService is the only shared state.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AbonoDeuda
import com.zentavan.jeloda.data.model.CreateAbonoRequest
import com.zentavan.jeloda.data.model.CuentaCobrar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CuentaCobrarRepository(private val apiService: ApiService) {
    fun getCuentasCobrar(
        idEmpresa: Long,
        idSucursal: Long? = null,
        page: Int = 1,
        limit: Int = 200,
        search: String? = null
    ): Flow<NetworkResult<List<CuentaCobrar>>> = flow {
        // Loading goes out before any request, so collectors see it while the call is suspended.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getCuentasCobrarPaginated(idEmpresa, idSucursal, page, limit, search)
            if (response.success) emit(NetworkResult.Success(response.data))
            else emit(NetworkResult.Error(response.mensaje ?: "Error al obtener cuentas por cobrar"))
        } catch (e: Exception) {
            // This fallback runs only when the paginated call throws, not when it answers with
            // success false. It is called without page, limit or search.
            try {
                val fallback = apiService.getCuentasCobrar(idEmpresa, idSucursal)
                if (fallback.success) emit(NetworkResult.Success(fallback.data))
                else emit(NetworkResult.Error(fallback.mensaje ?: "Error al obtener cuentas por cobrar"))
            } catch (_: Exception) {
                // The message is built from e, the paginated call's exception, because the
                // fallback's own exception is discarded.
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    suspend fun liquidarCuentaCobrar(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.liquidarCuentaCobrar(id)
            if (response.success) {
                // Success carries only true and none of the response body.
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al liquidar la deuda")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    fun getAbonosByVenta(idVenta: Long): Flow<NetworkResult<List<com.zentavan.jeloda.data.model.AbonoDeuda>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Prefer the detailed cuentas-por-cobrar endpoint
            val recibo = apiService.getCuentaCobrarParaRecibo(idVenta)
            if (recibo.success) {
                // On success the emitted list is recibo.pagos.
                emit(NetworkResult.Success(recibo.pagos))
            } else {
                // try to use the all-details endpoint and filter by idVenta as a backup
                try {
                    // Filtering happens on the client, so a sale with no matching details yields
                    // Success with an empty list rather than an Error.
                    val allResp = apiService.getAllCuentaCobrarDetalles()
                    val filtered = allResp.data.filter { it.idVenta == idVenta }
                    emit(NetworkResult.Success(filtered))
                } catch (_: Exception) {
                    // If this backup throws, the error text comes from the receipt response that
                    // reported failure.
                    emit(NetworkResult.Error(recibo.mensaje ?: "Error al obtener abonos de venta"))
                }
            }
        } catch (e: Exception) {
            // if new endpoint fails, attempt to fetch all cuentas-por-cobrar details and filter
            try {
                // Reached when getCuentaCobrarParaRecibo itself throws; it uses the same
                // client-side filter by idVenta.
                val allResp = apiService.getAllCuentaCobrarDetalles()
                val filtered = allResp.data.filter { it.idVenta == idVenta }
                emit(NetworkResult.Success(filtered))
            } catch (_: Exception) {
                // final fallback to older endpoint
                try {
                    val fallback = apiService.getAbonosByVenta(idVenta)
                    if (fallback.success) emit(NetworkResult.Success(fallback.data))
                    else emit(NetworkResult.Error(fallback.mensaje ?: "Error al consultar abonos"))
                } catch (e2: Exception) {
                    // The message is built from e, the first endpoint's exception.
                    emit(NetworkResult.Error("Error al consultar abonos: ${e.localizedMessage}", e))
                }
            }
        }
    }

    fun getAbonosByCxC(idCxC: Long): Flow<NetworkResult<List<com.zentavan.jeloda.data.model.AbonoDeuda>>> {
        // Treats idCxC as idVenta
        return getAbonosByVenta(idCxC)
    }

    suspend fun registrarAbonoCxC(request: CreateAbonoRequest): NetworkResult<com.zentavan.jeloda.data.model.AbonoDeuda> {
        return try {
            val response = apiService.registrarAbonoCxC(request)
            // The null check means a success flag with no data is still reported as an Error. The
            // error text prefers mensaje, then error.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: response.error ?: "Error al registrar abono")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
