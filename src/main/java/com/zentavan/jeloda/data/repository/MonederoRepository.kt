/*
 * Wraps the remote API for wallets ("monederos") and their logs, withdrawals/investments, shift
 * open/close amounts and wallet payments, turning each response into NetworkResult.Success or
 * NetworkResult.Error. Only the per-branch wallet list also goes through the local DAO: it shows
 * cached rows first, then replaces them with the server copy. Every other call is network-only,
 * and any thrown exception becomes an Error that carries the exception. The flow-returning methods
 * emit Loading before anything else. Callers collect those flows or call the suspend functions
 * from a coroutine.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.MonederoDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.CrearRetiroInversionRequest
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.MonederoLogsListResponse
import com.zentavan.jeloda.data.model.ProcessMonederoPaymentRequest
import com.zentavan.jeloda.data.model.ProcessMonederoPaymentResponse
import com.zentavan.jeloda.data.model.RetiroInversion
import com.zentavan.jeloda.data.model.RetiroInversionsListResponse
import com.zentavan.jeloda.data.model.TurnoMonto
import com.zentavan.jeloda.data.model.ValidateMonederoNameRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; the API service and the DAO are the only collaborators, and only
 * getMonederos touches the DAO.
 */
class MonederoRepository(
    private val apiService: ApiService,
    private val monederoDao: MonederoDao
) {

    /**
     * Cache-then-network flow. It can emit Loading, then cached data, then fresh data or an error.
     * Example: with 3 cached rows and a failed API call, the collector receives Loading, then
     * Success with those 3 rows, and no Error.
     */
    fun getMonederos(idSucursal: Long): Flow<NetworkResult<List<Monedero>>> = flow {
        emit(NetworkResult.Loading)

        // 1. Emitir datos locales primero (rápido y offline)
        val localEntities = withContext(Dispatchers.IO) {
            monederoDao.getMonederos(idSucursal)
        }
        val localMonederos = localEntities.map { it.toDomain() }

        // An empty cache emits nothing here, so the first result after Loading comes from the API
        // branch.
        if (localMonederos.isNotEmpty()) {
            emit(NetworkResult.Success(localMonederos))
        }

        // 2. Intentar obtener de la API
        try {
            val response = apiService.getMonederosBySucursal(idSucursal)
            // Both checks are needed, because data is read without a null guard below; a success
            // flag with null data is treated as an API error.
            if (response.success && response.data != null) {
                // Guardar en base de datos local
                withContext(Dispatchers.IO) {
                    // Clearing before inserting makes the branch's cached rows match the server
                    // list exactly, so rows the server no longer returns disappear from the cache.
                    monederoDao.clearMonederos(idSucursal)
                    monederoDao.insertMonederos(response.data.map { it.toEntity() })
                }
                // Emitir datos frescos
                emit(NetworkResult.Success(response.data))
            } else {
                // Si no hay datos locales, emitir error; si había locales, sólo nos quedamos con el dato local
                if (localMonederos.isEmpty()) {
                    // Reached only when there was no cached data to show; otherwise the stale
                    // cached list stays as the last emitted value.
                    emit(NetworkResult.Error(response.mensaje ?: "Error al obtener monederos"))
                }
            }
        } catch (e: Exception) {
            // Error de red - si no hay datos locales, emitir error
            if (localMonederos.isEmpty()) {
                // Network or parsing failures follow the same rule: an error surfaces only if the
                // user has seen nothing yet.
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Company-wide list with no caching, so it fails when offline instead of falling back to the
     * DAO.
     */
    suspend fun getAllMonederos(idEmpresa: Long): NetworkResult<List<Monedero>> {
        return try {
            val response = apiService.getAllMonederos(idEmpresa)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al obtener monederos de la empresa")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun createMonedero(monedero: Monedero): NetworkResult<Monedero> {
        return try {
            val response = apiService.createMonedero(monedero)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear monedero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun updateMonedero(id: Long, monedero: Monedero): NetworkResult<Monedero> {
        return try {
            val response = apiService.updateMonedero(id, monedero)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar monedero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Success needs only the flag, not a data payload, and the failure text comes from the error
     * field rather than mensaje.
     */
    suspend fun deleteMonedero(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteMonedero(id)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.error ?: "Error al eliminar monedero")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Runs on the IO dispatcher. Success(true) means the name is free. A taken name and a server
     * failure both come back as Error, with error tried first, then mensaje, then the default
     * text.
     */
    suspend fun validateMonederoName(idSucursal: Long, nombre: String): NetworkResult<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.validateMonederoName(
                    ValidateMonederoNameRequest(idSucursal, nombre)
                )
                if (response.success && response.isAvailable) {
                    NetworkResult.Success(true)
                } else {
                    NetworkResult.Error(response.error ?: response.mensaje ?: "Ya existe un monedero con este nombre en esta sucursal")
                }
            } catch (e: Exception) {
                NetworkResult.Error("Error al validar nombre: ${e.localizedMessage}", e)
            }
        }
    }

    /**
     * Nullable filters are passed to the paginated endpoint unchanged, and pages start at 1 with
     * 50 rows by default. The whole list response is wrapped, so callers read paging data from it
     * as well as the rows.
     */
    fun getMonederoLogs(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idMonedero: Long? = null,
        tipo: String? = null,
        desde: String? = null,
        hasta: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 50
    ): Flow<NetworkResult<MonederoLogsListResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getMonederoLogsPaginated(
                idEmpresa, idSucursal, idMonedero, tipo, desde, hasta, search, page, limit
            )
            if (response.success) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener movimientos"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Same pagination and filter contract as the log query, but against the withdrawal/investment
     * endpoint.
     */
    fun getRetiroInversions(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idMonedero: Long? = null,
        tipo: String? = null,
        desde: String? = null,
        hasta: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 50
    ): Flow<NetworkResult<RetiroInversionsListResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getRetiroInversionsPaginated(
                idEmpresa, idSucursal, idMonedero, tipo, desde, hasta, search, page, limit
            )
            if (response.success) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener retiros/inversiones"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Requires a returned record on success. Failures report the error field, unlike the wallet
     * CRUD calls, which use mensaje.
     */
    suspend fun createRetiroInversion(request: CrearRetiroInversionRequest): NetworkResult<RetiroInversion> {
        return try {
            val response = apiService.createRetiroInversion(request)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.error ?: "Error al registrar movimiento")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    /**
     * Only the success flag matters here; any payload in the response is dropped and reduced to
     * true.
     */
    suspend fun registrarAperturaTurno(turnoMonto: TurnoMonto): NetworkResult<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.registrarAperturaTurno(turnoMonto)
                if (response.success) {
                    NetworkResult.Success(true)
                } else {
                    NetworkResult.Error(response.error ?: "Error al registrar apertura")
                }
            } catch (e: Exception) {
                NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
            }
        }
    }

    /**
     * Mirror of the opening registration, sent to the closing endpoint, with the same Boolean-only
     * result.
     */
    suspend fun registrarCierreTurno(turnoMonto: TurnoMonto): NetworkResult<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.registrarCierreTurno(turnoMonto)
                if (response.success) {
                    NetworkResult.Success(true)
                } else {
                    NetworkResult.Error(response.error ?: "Error al registrar cierre")
                }
            } catch (e: Exception) {
                NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
            }
        }
    }

    // --- Pasarela de Pagos con Monedero ---

    suspend fun processMonederoPayment(request: ProcessMonederoPaymentRequest): NetworkResult<ProcessMonederoPaymentResponse> {
        // The full response is returned on success so callers can read its payment details. On
        // failure, message takes priority over error.
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.processMonederoPayment(request)
                if (response.success) {
                    NetworkResult.Success(response)
                } else {
                    NetworkResult.Error(response.message ?: response.error ?: "Error al procesar el pago")
                }
            } catch (e: Exception) {
                NetworkResult.Error("Error de pasarela de pago: ${e.localizedMessage}", e)
            }
        }
    }

    suspend fun checkMonederoTransactionStatus(transactionId: String): NetworkResult<String> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.checkMonederoTransactionStatus(transactionId)
                // No success flag is checked: any response that parses counts as Success, and a
                // null status is reported as "PENDING".
                NetworkResult.Success(response.status ?: "PENDING")
            } catch (e: Exception) {
                NetworkResult.Error("Error consultando estado de transacción: ${e.localizedMessage}", e)
            }
        }
    }
}
