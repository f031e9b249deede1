/*
 * Fetches accounting data for one company from the API and exposes each call as a cold Flow of
 * NetworkResult states that starts with Loading. The chart of accounts (PUC), vouchers and fixed
 * assets follow a cache-then-network path: rows already in ContabilidadDao are emitted first, a
 * successful response replaces the whole table, and the table is read back and emitted again.
 * Entries, posting an entry and financial statements go straight to the API and store nothing
 * locally. Creating a fixed asset also writes the new row into the local table, so the next cached
 * read of fixed assets includes it.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.ContabilidadDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ActivoFijo
import com.zentavan.jeloda.data.model.AsientoContable
import com.zentavan.jeloda.data.model.ComprobanteContable
import com.zentavan.jeloda.data.model.CrearActivoFijoRequest
import com.zentavan.jeloda.data.model.CrearAsientoRequest
import com.zentavan.jeloda.data.model.EstadoFinanciero
import com.zentavan.jeloda.data.model.PucCuenta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no mutable state of its own; each flow body runs again on every collection, so collecting
 * one flow twice repeats both the DAO read and the network call.
 */
class ContabilidadRepository(
    private val apiService: ApiService,
    internal val contabilidadDao: ContabilidadDao
) {

    /**
     * A collector can see Loading, then Success with the cached list, then Success with the
     * refreshed list; with an empty cache the first Success is skipped.
     */
    fun getPuc(idEmpresa: Long): Flow<NetworkResult<List<PucCuenta>>> = flow {
        emit(NetworkResult.Loading)

        val cached = withContext(Dispatchers.IO) {
            contabilidadDao.obtenerPuc().map { it.toDomain() }
        }
        // An empty table counts as no cache, so only Loading is shown until the network answers.
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getPuc(idEmpresa)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    // Clearing before saving makes this a full replacement rather than a merge, so
                    // accounts absent from the response do not remain.
                    contabilidadDao.vaciarPuc()
                    contabilidadDao.guardarPuc(
                        response.data.map { it.toEntity() }
                    )
                }
                // Emits what the DAO returns after storing, not response.data, so the UI receives
                // the rows as the database holds them.
                val updated = withContext(Dispatchers.IO) {
                    contabilidadDao.obtenerPuc().map { it.toDomain() }
                }
                emit(NetworkResult.Success(updated))
            } else {
                // A failed response is reported even when cached rows were already emitted, unlike
                // a thrown exception below.
                emit(NetworkResult.Error("Error al cargar PUC: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            // On an exception the cached list, if any, stays as the final state and no Error
            // follows it.
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * Same cache-then-network sequence as getPuc, applied to the vouchers table.
     */
    fun getComprobantes(idEmpresa: Long): Flow<NetworkResult<List<ComprobanteContable>>> = flow {
        emit(NetworkResult.Loading)

        val cached = withContext(Dispatchers.IO) {
            contabilidadDao.obtenerComprobantes().map { it.toDomain() }
        }
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getComprobantes(idEmpresa)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    contabilidadDao.vaciarComprobantes()
                    contabilidadDao.guardarComprobantes(
                        response.data.map { it.toEntity() }
                    )
                }
                val updated = withContext(Dispatchers.IO) {
                    contabilidadDao.obtenerComprobantes().map { it.toDomain() }
                }
                emit(NetworkResult.Success(updated))
            } else {
                emit(NetworkResult.Error("Error al cargar comprobantes: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * No cache here: the list is emitted exactly as the API returns it, and any exception ends the
     * flow in Error.
     */
    fun getAsientos(idEmpresa: Long): Flow<NetworkResult<List<AsientoContable>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getAsientos(idEmpresa)
            if (response.success) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error("Error al obtener asientos contables: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun crearAsiento(request: CrearAsientoRequest): Flow<NetworkResult<AsientoContable>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.crearAsiento(request)
            // A success flag without data counts as failure, so Success here always carries a
            // non-null entry.
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                // Falls back to a fixed message when the server sends none.
                emit(NetworkResult.Error(response.mensaje ?: "Error al crear asiento contable"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Posts an existing entry by id and emits the entry as the server returns it afterwards;
     * nothing is cached.
     */
    fun asentarAsiento(id: Long): Flow<NetworkResult<AsientoContable>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.asentarAsiento(id)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al asentar comprobante"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Same sequence as getPuc for fixed assets; crearActivoFijo adds single rows to this same
     * table between refreshes, and the next successful refresh replaces them.
     */
    fun getActivosFijos(idEmpresa: Long): Flow<NetworkResult<List<ActivoFijo>>> = flow {
        emit(NetworkResult.Loading)

        val cached = withContext(Dispatchers.IO) {
            contabilidadDao.obtenerActivosFijos().map { it.toDomain() }
        }
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getActivosFijos(idEmpresa)
            if (response.success) {
                withContext(Dispatchers.IO) {
                    contabilidadDao.vaciarActivosFijos()
                    contabilidadDao.guardarActivosFijos(
                        response.data.map { it.toEntity() }
                    )
                }
                val updated = withContext(Dispatchers.IO) {
                    contabilidadDao.obtenerActivosFijos().map { it.toDomain() }
                }
                emit(NetworkResult.Success(updated))
            } else {
                emit(NetworkResult.Error("Error al cargar activos fijos: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    fun crearActivoFijo(request: CrearActivoFijoRequest): Flow<NetworkResult<ActivoFijo>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.crearActivoFijo(request)
            if (response.success && response.data != null) {
                val activo = response.data
                withContext(Dispatchers.IO) {
                    // Saved locally before Success is emitted, so a collector that rereads the
                    // cache on Success finds the new asset.
                    contabilidadDao.guardarActivoFijo(activo.toEntity())
                }
                emit(NetworkResult.Success(activo))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al registrar activo fijo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * tipo, desde and hasta are passed to the API unchanged, and the resulting statement is never
     * stored.
     */
    fun getEstadoFinanciero(
        idEmpresa: Long,
        tipo: String,
        desde: String,
        hasta: String
    ): Flow<NetworkResult<EstadoFinanciero>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getEstadoFinanciero(idEmpresa, tipo, desde, hasta)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al generar estado financiero"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }
}
