/*
 * Serves deletion and access audit logs as flows that emit Loading, then any matching cached rows
 * from AuditoriaDao, then the server's answer from ApiService. Both log readers follow the same
 * steps: filter the local table by the criteria sent to the server, fetch, write the fresh rows
 * back, and emit a refreshed list. Database work runs on Dispatchers.IO. Export only asks the
 * server for a download URL and uses no cache.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.AuditoriaDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.LogAcceso
import com.zentavan.jeloda.data.model.LogEliminacion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own; each call builds a cold flow, so nothing runs until collection, and
 * every collection reads the cache and calls the server again.
 */
class AuditoriaRepository(
    private val apiService: ApiService,
    private val auditoriaDao: AuditoriaDao
) {

    // 1 — Obtener logs de eliminación con soporte Cache-Then-Network (CTN)
    fun getLogsEliminacion(
        idEmpresa: Long,
        tabla: String? = null,
        desde: String? = null,
        hasta: String? = null,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<LogEliminacion>>> = flow {
        emit(NetworkResult.Loading)

        // Cargar de caché local
        val cacheLogs = withContext(Dispatchers.IO) {
            auditoriaDao.obtenerLogsEliminacion().map { it.toDomain() }
        }
        // Table names must match exactly, ignoring case, while the access reader matches user
        // names by substring.
        val logsFiltradosCache = (if (!tabla.isNullOrEmpty()) {
            cacheLogs.filter { it.tabla.equals(tabla, ignoreCase = true) }
        } else {
            cacheLogs
        }).filter { enRango(it.fecha, desde, hasta) }

        // With cached matches and no forceRefresh the collector gets two Success values, cached
        // then fresh; otherwise only the network outcome follows Loading.
        if (logsFiltradosCache.isNotEmpty() && !forceRefresh) {
            emit(NetworkResult.Success(logsFiltradosCache))
        }

        // Red
        try {
            val response = apiService.getLogsEliminacion(idEmpresa, tabla, desde, hasta)
            if (response.success) {
                val freshLogs = response.data

                // Sincronizar caché; sin filtros se reemplaza por completo
                withContext(Dispatchers.IO) {
                    // A filtered answer holds only part of the log, so clearing before it would
                    // drop rows outside the filter; such answers are only merged in.
                    if (tabla.isNullOrEmpty() && desde.isNullOrEmpty() && hasta.isNullOrEmpty()) {
                        auditoriaDao.vaciarLogsEliminacion()
                    }
                    auditoriaDao.guardarLogsEliminacion(freshLogs.map { it.toEntity() })
                }

                // Re-reading the whole table merges fresh rows with stored ones; with desde or
                // hasta the server's rows for that range are used instead of the whole table.
                val all = if (desde.isNullOrEmpty() && hasta.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        auditoriaDao.obtenerLogsEliminacion().map { it.toDomain() }
                    }
                } else {
                    freshLogs
                }
                // The re-read table also holds other tables' rows, so tabla is applied again here;
                // dates need no reapplying because this branch had none.
                val updatedCache = if (!tabla.isNullOrEmpty()) {
                    all.filter { it.tabla.equals(tabla, ignoreCase = true) }
                } else {
                    all
                }
                emit(NetworkResult.Success(updatedCache))
            } else {
                // Emitted even after a cached Success, so the collector's last value becomes this
                // Error while the table stays unchanged.
                emit(NetworkResult.Error("Error al cargar logs de eliminación: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            // Also catches database failures; once a cached list was shown without forceRefresh,
            // the exception is dropped and that list stays the last value.
            if (logsFiltradosCache.isEmpty() || forceRefresh) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    // 2 — Obtener logs de acceso con soporte Cache-Then-Network (CTN)
    fun getLogsAcceso(
        idEmpresa: Long,
        usuarioNombre: String? = null,
        desde: String? = null,
        hasta: String? = null,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<List<LogAcceso>>> = flow {
        emit(NetworkResult.Loading)

        // Cargar de caché local
        val cacheLogs = withContext(Dispatchers.IO) {
            auditoriaDao.obtenerLogsAcceso().map { it.toDomain() }
        }
        val logsFiltradosCache = (if (!usuarioNombre.isNullOrEmpty()) {
            // Substring match, so a filter "ab" keeps a user named "xaby".
            cacheLogs.filter { it.usuarioNombre.contains(usuarioNombre, ignoreCase = true) }
        } else {
            cacheLogs
        }).filter { enRango(it.fecha, desde, hasta) }

        if (logsFiltradosCache.isNotEmpty() && !forceRefresh) {
            emit(NetworkResult.Success(logsFiltradosCache))
        }

        // Red
        try {
            val response = apiService.getLogsAcceso(idEmpresa, usuarioNombre, desde, hasta)
            if (response.success) {
                val freshLogs = response.data

                // Sincronizar caché
                withContext(Dispatchers.IO) {
                    if (usuarioNombre.isNullOrEmpty() && desde.isNullOrEmpty() && hasta.isNullOrEmpty()) {
                        auditoriaDao.vaciarLogsAcceso()
                    }
                    auditoriaDao.guardarLogsAcceso(freshLogs.map { it.toEntity() })
                }

                val all = if (desde.isNullOrEmpty() && hasta.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        auditoriaDao.obtenerLogsAcceso().map { it.toDomain() }
                    }
                } else {
                    freshLogs
                }
                val updatedCache = if (!usuarioNombre.isNullOrEmpty()) {
                    all.filter { it.usuarioNombre.contains(usuarioNombre, ignoreCase = true) }
                } else {
                    all
                }
                emit(NetworkResult.Success(updatedCache))
            } else {
                emit(NetworkResult.Error("Error al cargar logs de acceso: ${response.mensaje}"))
            }
        } catch (e: Exception) {
            if (logsFiltradosCache.isEmpty() || forceRefresh) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    // 3 — Exportar logs (obtener URL de descarga desde el backend)
    fun exportarLogs(
        idEmpresa: Long,
        tipo: String,
        desde: String? = null,
        hasta: String? = null
    ): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.exportarLogs(idEmpresa, tipo, desde, hasta)
            // A success flag with a null url still counts as failure; the server's mensaje is
            // used, or a fixed text when that is null too.
            if (response.success && response.url != null) {
                emit(NetworkResult.Success(response.url))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al exportar logs"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /** The server's range rule: the day (first 10 characters of fecha) within desde and hasta. */
    private fun enRango(fecha: String, desde: String?, hasta: String?): Boolean {
        // take(10) keeps the whole string when fecha is shorter. Both bounds are inclusive. The
        // comparison is on strings, so days sort correctly only when both sides use the same
        // zero-padded layout.
        val dia = fecha.take(10)
        return (desde.isNullOrEmpty() || dia >= desde) && (hasta.isNullOrEmpty() || dia <= hasta)
    }
}
