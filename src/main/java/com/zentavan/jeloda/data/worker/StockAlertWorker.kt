/*
 * Background WorkManager job that reads the current company id from the session, requests that
 * company's inventory once, and posts a notification listing products whose stock is at or below
 * 5. With no company id, or no low-stock items, the job ends as success without notifying. Any
 * exception during the check makes WorkManager retry the job. On Android O and later the
 * notification channel is registered right before each notification is built.
 */
package com.zentavan.jeloda.data.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zentavan.jeloda.JelodaApplication
import kotlinx.coroutines.flow.firstOrNull

class StockAlertWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private val TAG = "StockAlertWorker"
    private val CHANNEL_ID = "stock_alerts_channel"

    override suspend fun doWork(): Result {
        Log.d(TAG, "Starting background stock level check...")
        // Failure rather than retry, because the application type cannot change between attempts.
        val app = applicationContext as? JelodaApplication ?: return Result.failure()
        try {
            val session = app.sessionManager
            val apiService = app.apiService
            // firstOrNull reads only the first emitted value; no logged-in company counts as
            // success so the job is not retried.
            val empresaId = session.empresaId.firstOrNull() ?: return Result.success()

            // Only the items returned by this single request are checked; products outside it
            // never trigger an alert.
            val pager = apiService.getInventarioPaginated(empresaId, null, 1, 100, null)
            if (pager.success && pager.data != null) {
                // Inclusive threshold: stock 5.0 is alerted, 5.1 is not.
                val lowStockProducts = pager.data.filter { it.stock <= 5.0 }
                if (lowStockProducts.isNotEmpty()) {
                    // With 5 low items, the first three names are joined with ", " and "y otros"
                    // is appended.
                    val pNames = lowStockProducts.take(3).joinToString { it.productoNombre }
                    val msg = "Productos con stock bajo: $pNames ${if (lowStockProducts.size > 3) "y otros" else ""}"
                    showNotification("Alerta de Stock Bajo", msg)
                }
            }
            return Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Failed stock verification", e)
            return Result.retry()
        }
    }

    private fun showNotification(title: String, message: String) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels only exist from API 26; registering the same id again on later runs is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Alertas de Stock", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "Notificaciones para productos con stock bajo"
            manager.createNotificationChannel(channel)
        }

        val notif = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // The fixed id 1001 makes each run replace the previous alert instead of adding another.
        manager.notify(1001, notif)
    }
}
