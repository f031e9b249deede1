package com.zentavan.jeloda.data.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.zentavan.jeloda.JelodaApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

/**
 * Un trabajador en segundo plano que se encarga de sincronizar las ventas
 * que fueron guardadas localmente mientras la app estaba sin conexión a internet.
 */
class SincronizacionVentasWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val TAG = "SyncVentasWorker"

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Obtenemos las dependencias desde la aplicación
        val app = applicationContext as JelodaApplication
        val ventaOfflineDao = app.database.ventaOfflineDao()
        val apiService = app.apiService
        val sessionManager = app.sessionManager
        
        // Only the first value of the session flow is read. A null value or an empty flow ends the
        // work as success, with no retry.
        val empresaIdObj = sessionManager.empresaId.firstOrNull()
        if (empresaIdObj == null) {
            // Sin empresa activa no hay nada que sincronizar
            return@withContext Result.success()
        }

        try {
            // 1. Buscamos las ventas pendientes de sincronización
            val ventasPendientes = ventaOfflineDao.getVentasPendientesSync(empresaIdObj)
            
            // Returning here also skips the cleanup of old synchronized sales, which only runs
            // after at least one pending sale was processed.
            if (ventasPendientes.isEmpty()) {
                Log.d(TAG, "No hay ventas pendientes de sincronización.")
                return@withContext Result.success()
            }

            Log.d(TAG, "Iniciando sincronización de ${ventasPendientes.size} ventas offline.")
            var allSuccess = true

            // 2. Recorremos y enviamos las ventas una por una al servidor
            for (ventaOffline in ventasPendientes) {
                // Each sale has its own try, so one failed send doesn't stop the rest of the
                // batch.
                try {
                    val ventaRequest = ventaOffline.toRequest()
                    val response = apiService.createVenta(ventaRequest)
                    
                    if (response.success) {
                        Log.d(TAG, "Venta offline ID ${ventaOffline.id} sincronizada correctamente.")
                        // 3. Si fue exitosa, la marcamos como SINCRONIZADA
                        ventaOfflineDao.updateVentaOffline(
                            ventaOffline.copy(
                                estadoSincronizacion = "SINCRONIZADA",
                                errorSincronizacion = null
                            )
                        )
                    } else {
                        // El servidor respondió con un error
                        val mensajeError = response.getDisplayMessage().ifBlank { "Error del servidor al sincronizar venta." }
                        Log.e(TAG, "Error del servidor al sincronizar venta ${ventaOffline.id}: $mensajeError")
                        
                        // Reflejamos el error
                        ventaOfflineDao.updateVentaOffline(
                            ventaOffline.copy(
                                estadoSincronizacion = "ERROR",
                                errorSincronizacion = mensajeError
                            )
                        )
                        allSuccess = false
                    }
                } catch (e: Exception) {
                    // Fallo al enviar la venta (p. ej. error de red)
                    Log.e(TAG, "Excepción de red al sincronizar venta ${ventaOffline.id}", e)
                    // Unlike a server rejection, an exception leaves the sale's stored state and
                    // error text unchanged.
                    allSuccess = false
                }
            }

            // 4. Eliminamos las ventas sincronizadas con más de 7 días
            val hace7Dias = System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L
            // The cutoff is now minus 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. Cleanup runs even
            // when some sends failed.
            ventaOfflineDao.deleteVentasSincronizadasAntiguas(hace7Dias)

            // A single failed sale makes WorkManager rerun the whole doWork, including the pending
            // query.
            return@withContext if (allSuccess) Result.success() else Result.retry()

        } catch (e: Exception) {
            Log.e(TAG, "Error general en SincronizacionVentasWorker", e)
            // Failures outside the per-sale loop, such as the pending query or the cleanup, also
            // ask for a retry.
            return@withContext Result.retry()
        }
    }
}
