/*
 * Sales repository that runs every backend and local-database call on Dispatchers.IO and hands
 * results back as Kotlin Result values. createVenta has an offline path: when the network call
 * throws IOException, it saves the request through VentaOfflineDao, lowers local stock through
 * InventarioPosDao, and queues SincronizacionVentasWorker, then reports success. Saved drafts are
 * read, counted and deleted through VentaDraftDao; syncDraft resends one draft and removes it only
 * after the backend accepts it. Only createVenta and syncDraft turn HTTP errors into readable
 * messages through parseHttpError; the query and cancel methods wrap any exception unchanged.
 */
package com.zentavan.jeloda.data.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.database.dao.InventarioPosDao
import com.zentavan.jeloda.data.database.dao.VentaDraftDao
import com.zentavan.jeloda.data.database.dao.VentaOfflineDao
import com.zentavan.jeloda.data.database.entities.VentaDraftEntity
import com.zentavan.jeloda.data.database.entities.toOfflineEntity
import com.zentavan.jeloda.data.model.AnularVentaRequest
import com.zentavan.jeloda.data.model.CrearVentaRequest
import com.zentavan.jeloda.data.model.CrearVentaResponse
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.data.model.VentaRecibo
import com.zentavan.jeloda.data.model.VentasPaginatedResponse
import com.zentavan.jeloda.data.worker.SincronizacionVentasWorker
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The gson instance serializes the request for the offline entity in createVenta and rebuilds the
 * request from a draft in syncDraft.
 */
class VentaRepository(
    private val context: Context,
    private val apiService: ApiService,
    private val ventaDraftDao: VentaDraftDao,
    private val ventaOfflineDao: VentaOfflineDao,
    private val inventarioPosDao: InventarioPosDao,
    private val gson: Gson = Gson()
) {

    /** Extrae el mensaje legible del body JSON de un error HTTP {"mensaje": "..."} */
    private fun parseHttpError(e: HttpException): String {
        // Every failure path falls back to "Error HTTP <code>". For example, a 409 with an empty
        // body gives "Error HTTP 409", and a body that is not valid JSON also lands in the catch
        // below.
        return try {
            // errorBody().string() consumes the OkHttp body stream, so it is read exactly once and
            // reused as the local string.
            val body = e.response()?.errorBody()?.string()
            if (!body.isNullOrBlank()) {
                // asJsonObject throws if the body is a JSON array or primitive, and the catch
                // turns that into the fallback. A key whose value is an object, such as
                // {"detalle":{...}}, is skipped, so the next key in the list is tried.
                val json = JsonParser.parseString(body).asJsonObject
                // Prioridad: detalle > error > message > mensaje
                listOf("detalle", "error", "message", "mensaje")
                    .firstNotNullOfOrNull { key ->
                        json.get(key)
                            ?.takeIf { !it.isJsonNull && it.isJsonPrimitive }
                            ?.asString
                            ?.takeIf { it.isNotBlank() }
                    } ?: "Error HTTP ${e.code()}"
            } else {
                "Error HTTP ${e.code()}"
            }
        } catch (ex: Throwable) {
            "Error HTTP ${e.code()}"
        }
    }

    /**
     * The catch order matters. retrofit2.HttpException is not an IOException, so a server that
     * answered with an error code never triggers the offline save. Only transport failures do.
     * idEmpresa is used only on the offline path.
     */
    suspend fun createVenta(idEmpresa: Long, request: CrearVentaRequest): Result<CrearVentaResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.createVenta(request)
            // A response with success=false means the server was reached. It becomes a failure,
            // using the server's display message or a default text when that message is blank.
            if (response.success) {
                Result.success(response)
            } else {
                // Backend retornó success=false
                val mensaje = response.getDisplayMessage().ifBlank { "Error al registrar la venta." }
                Result.failure(Exception(mensaje))
            }
        } catch (e: HttpException) {
            // Error HTTP del servidor — extraer mensaje del body JSON
            Result.failure(Exception(parseHttpError(e), e))
        } catch (e: IOException) {
            // 1. Guardar localmente como VentaOfflineEntity
            val ventaOffline = request.toOfflineEntity(idEmpresa, gson)
            // The sale is stored before stock is lowered and before the worker is queued. If an
            // exception is thrown anywhere inside this catch block, the sibling catch (e:
            // Exception) does not handle it, so it propagates to the caller.
            ventaOfflineDao.insertVentaOffline(ventaOffline)

            // 2. Descontar stock localmente en la base de datos local
            request.items.forEach { item ->
                inventarioPosDao.reduceStock(
                    idInventario = item.idInventario,
                    sucursalId = request.idSucursal,
                    cantidad = item.cantidad
                )
            }

            // 3. Encolar sincronización automática con WorkManager
            val wmConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // This is a one-time request with a CONNECTED network constraint. It is queued with
            // plain enqueue rather than unique work, so each offline sale adds its own request.
            val syncRequest = OneTimeWorkRequest.Builder(SincronizacionVentasWorker::class.java)
                .setConstraints(wmConstraints)
                .build()
            WorkManager.getInstance(context).enqueue(syncRequest)

            // 4. Retornar éxito con advertencia de modo offline
            Result.success(
                CrearVentaResponse(
                    success = true,
                    ventaId = null,
                    message = "Guardado localmente (Sin conexión). Se sincronizará automáticamente cuando vuelva la red."
                )
            )
        } catch (e: Exception) {
            // Any other exception, including a CancellationException, is returned as a failure
            // rather than rethrown.
            Result.failure(e)
        }
    }

    /**
     * If no draft matches the id, this returns a failure without calling the network. There is no
     * offline fallback here, so an IOException becomes a plain failure and the draft is kept.
     */
    suspend fun syncDraft(id: Long, idEmpresa: Long): Result<CrearVentaResponse> = withContext(Dispatchers.IO) {
        try {
            val draft = ventaDraftDao.getDraftById(id)
                ?: return@withContext Result.failure(Exception("Borrador no encontrado"))
            val request = draft.toRequest(gson)
            val response = apiService.createVenta(request)
            if (response.success) {
                // The draft is deleted only after the backend reports success, so a rejected or
                // failed send leaves it in place for another attempt.
                ventaDraftDao.deleteDraft(id)
                Result.success(response)
            } else {
                val mensaje = response.getDisplayMessage().ifBlank { "Error al sincronizar borrador." }
                Result.failure(Exception(mensaje))
            }
        } catch (e: HttpException) {
            Result.failure(Exception(parseHttpError(e), e))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getDrafts(idEmpresa: Long): List<VentaDraftEntity> = withContext(Dispatchers.IO) {
        ventaDraftDao.getDrafts(idEmpresa)
    }

    suspend fun deleteDraft(id: Long): Boolean = withContext(Dispatchers.IO) {
        // A DAO row count of 0, for example an id that was already deleted, yields false.
        ventaDraftDao.deleteDraft(id) > 0
    }

    suspend fun getDraftCount(idEmpresa: Long): Int = withContext(Dispatchers.IO) {
        ventaDraftDao.getDraftCount(idEmpresa)
    }

    /**
     * Exceptions are wrapped as they are. HTTP errors here do not go through parseHttpError, so
     * the caller sees the raw HttpException.
     */
    suspend fun getVentasPaginated(idEmpresa: Long, page: Int, limit: Int): Result<VentasPaginatedResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getVentasPaginated(idEmpresa, page, limit)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getVentaParaRecibo(id: Long): Result<VentaRecibo> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getVentaParaRecibo(id)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The result carries the backend's success flag. success=false gives Result.success(false),
     * not a failure, so callers must check the value.
     */
    suspend fun deleteVenta(id: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.deleteVenta(id)
            Result.success(response.success)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getHistorialVentas(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUsuario: Long? = null,
        idEmpleado: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        tipoDocumento: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<HistorialVentasResponse> = withContext(Dispatchers.IO) {
        try {
            // A null, empty or whitespace-only search is sent as null, so all three are treated as
            // no search. The parameters are positional and must keep the ApiService order.
            val response = apiService.getHistorialVentas(
                idEmpresa, idSucursal, idUsuario, idEmpleado, fechaInicio, fechaFin,
                tipoDocumento, search.takeIf { !it.isNullOrBlank() }, page, limit
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * This is the same filter pattern as getHistorialVentas but without idEmpleado or
     * tipoDocumento, and blank search becomes null.
     */
    suspend fun getRemisiones(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUsuario: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<HistorialVentasResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getRemisiones(
                idEmpresa, idSucursal, idUsuario, fechaInicio, fechaFin,
                search.takeIf { !it.isNullOrBlank() }, page, limit
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Quotes use the same filters and blank-search handling as getRemisiones. Errors are wrapped
     * unchanged.
     */
    suspend fun getCotizaciones(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUsuario: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<HistorialVentasResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getCotizaciones(
                idEmpresa, idSucursal, idUsuario, fechaInicio, fechaFin,
                search.takeIf { !it.isNullOrBlank() }, page, limit
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Electronic invoices use the same filters as getRemisiones. There is no document type filter.
     */
    suspend fun getFacturasElectronicas(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUsuario: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<HistorialVentasResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getFacturasElectronicas(
                idEmpresa, idSucursal, idUsuario, fechaInicio, fechaFin,
                search.takeIf { !it.isNullOrBlank() }, page, limit
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the remisión, quote and electronic-invoice queries, this one forwards tipoDocumento,
     * but it does not forward idEmpleado.
     */
    suspend fun getFacturasPos(
        idEmpresa: Long,
        idSucursal: Long? = null,
        idUsuario: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        tipoDocumento: String? = null,
        search: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<HistorialVentasResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getFacturasPos(
                idEmpresa, idSucursal, idUsuario, fechaInicio, fechaFin,
                tipoDocumento, search.takeIf { !it.isNullOrBlank() }, page, limit
            )
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The cancellation reason is sent as given, blank or not. A backend success=false comes back
     * as Result.success(false).
     */
    suspend fun anularFacturaPos(idVenta: Long, motivo: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.anularFacturaPos(
                AnularVentaRequest(idVenta = idVenta, motivo = motivo)
            )
            Result.success(response.success)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun emitirNotaCredito(idFacturaElectronica: Long): Result<String> = withContext(Dispatchers.IO) {
        try {
            // The request body is a one-entry map under the key id_factura_electronica.
            val request = mapOf("id_factura_electronica" to idFacturaElectronica)
            val response = apiService.emitirNotaCreditoDian(request)
            val message = response.message
            // A null message from the backend is replaced by a fixed confirmation text, so a
            // successful result always carries a string.
            Result.success(message ?: "Nota crédito creada y enviada a la DIAN correctamente")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
