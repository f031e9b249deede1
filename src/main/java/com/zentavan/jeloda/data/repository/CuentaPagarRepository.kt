/*
 * Turns ApiService responses for accounts payable and their payments into NetworkResult values.
 * The flow functions emit Loading first and then a single outcome, while the suspend functions
 * return one result directly. When a primary endpoint fails, the listing and payment-history
 * functions retry through a second endpoint before giving up. Exceptions are caught and become
 * Error results.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AbonoDeuda
import com.zentavan.jeloda.data.model.CreateAbonoRequest
import com.zentavan.jeloda.data.model.CuentaPagar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CuentaPagarRepository(private val apiService: ApiService) {

    /**
     * If the paginated call throws, the retry uses only idEmpresa and idSucursal, so page, limit
     * and search have no effect on that path. A response with success false does not trigger the
     * retry.
     */
    fun getCuentasPagar(idEmpresa: Long, idSucursal: Long? = null, page: Int = 1, limit: Int = 200, search: String? = null): Flow<NetworkResult<List<CuentaPagar>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getCuentasPagarPaginated(idEmpresa, idSucursal, page, limit, search)
            if (response.success) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener cuentas por pagar"))
            }
        } catch (e: Exception) {
            try {
                val accRes = apiService.getCuentasPagar(idEmpresa, idSucursal)
                if (accRes.success) {
                    emit(NetworkResult.Success(accRes.data))
                } else {
                    emit(NetworkResult.Error(accRes.mensaje ?: "Error al obtener cuentas por pagar"))
                }
            } catch (ex: Exception) {
                // The message and cause come from the paginated call's exception e, not from the
                // retry's exception ex.
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * On success the result carries no data beyond true. Callers learn about failure only through
     * Error.
     */
    suspend fun liquidarCuentaPagar(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.liquidarCuentaPagar(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al liquidar la deuda")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Both an unsuccessful response and an exception from the receipt endpoint lead to loading
     * every payment detail and filtering by idCompra on the client.
     */
    fun getAbonosByCompra(idCompra: Long): Flow<NetworkResult<List<AbonoDeuda>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val payRes = apiService.getCuentaPagarParaRecibo(idCompra)
            if (payRes.success) {
                emit(NetworkResult.Success(payRes.pagos))
            } else {
                // Fallback to get all and filter by idCompra
                try {
                    val listRes = apiService.getAllCuentaPagarDetalles()
                    // If no detail matches, for example idCompra 42 with none recorded, the result
                    // is Success with an empty list, not Error.
                    val filtered = listRes.data.filter { it.idCompra == idCompra }
                    emit(NetworkResult.Success(filtered))
                } catch (e2: Exception) {
                    emit(NetworkResult.Error(payRes.mensaje ?: "Error al obtener abonos a proveedor"))
                }
            }
        } catch (e: Exception) {
            try {
                val listRes = apiService.getAllCuentaPagarDetalles()
                val filtered = listRes.data.filter { it.idCompra == idCompra }
                emit(NetworkResult.Success(filtered))
            } catch (e2: Exception) {
                emit(NetworkResult.Error("Error al consultar pagos: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * idCxP is passed on unchanged, so it is matched against each payment's idCompra.
     */
    fun getAbonosByCxP(idCxP: Long): Flow<NetworkResult<List<AbonoDeuda>>> = getAbonosByCompra(idCxP)

    suspend fun registrarAbonoCxP(request: CreateAbonoRequest): NetworkResult<AbonoDeuda> {
        return try {
            val response = apiService.registrarAbonoCxP(request)
            // A success flag with null data still yields Error. The message is taken from mensaje,
            // then from error, then from the default text.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: response.error ?: "Error al registrar abono a proveedor")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
