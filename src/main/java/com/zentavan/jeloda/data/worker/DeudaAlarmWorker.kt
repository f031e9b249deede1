/*
 * Runs as a WorkManager coroutine worker that checks the session company's receivables and
 * payables and posts a local notification for each group that has overdue balances. doWork reads
 * the company and branch ids from the session manager and fetches both lists through the API
 * service. It keeps entries not marked deleted or paid that have a positive pending balance and a
 * due date on or before today. It then sums those balances into a summary message.
 * showNotification registers the channel before posting, and each group uses a fixed notification
 * id, so a later run replaces the earlier notice.
 */
package com.zentavan.jeloda.data.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.zentavan.jeloda.JelodaApplication

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.firstOrNull

class DeudaAlarmWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val TAG = "DeudaAlarmWorker"
    private val CHANNEL_ID = "deudas_alerts_channel"

    override suspend fun doWork(): Result {
        Log.d(TAG, "Iniciando verificación en segundo plano de cuentas por cobrar y por pagar...")
        
        // Without the application subclass there is no session or API to use, so the run fails
        // permanently instead of retrying.
        val app = applicationContext as? JelodaApplication ?: return Result.failure()

        return try {
            val sessionManager = app.sessionManager
            val apiService = app.apiService

            // Recuperamos la sesión de la empresa y sucursal escogida
            val empresaId = sessionManager.empresaId.firstOrNull() ?: return Result.success()
            // A stored branch id of 0 means no branch, and it is sent to the API as null.
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            val sucursalParam = if (sucursalId != 0L) sucursalId else null

            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Zero-padded year-month-day strings sort in date order, so the filters can compare
            // due dates to this value as plain strings, provided the API uses the same format.
            val hoy = formatter.format(Date())

            // 1. Consultar Cuentas por Cobrar (Clientes que nos deben)
            val responseCxC = apiService.getCuentasCobrar(empresaId, sucursalParam)
            if (responseCxC.success && responseCxC.data != null) {
                // The final check is true only when a due date is present and not after today, so
                // entries without a due date are dropped.
                val cxcVencidas = responseCxC.data.filter { cobrar ->
                    cobrar.eliminado != "SI" &&
                    cobrar.estado != "PAGADA" &&
                    (cobrar.saldoPendiente ?: 0.0) > 0.0 &&
                    cobrar.fechaVencimiento?.let { it <= hoy } == true
                }

                if (cxcVencidas.isNotEmpty()) {
                    // toInt truncates the sum for display, so balances of 1500.75 and 200.5 total
                    // 1701.25 and show as 1701.
                    val totalDeuda = cxcVencidas.sumOf { it.saldoPendiente ?: 0.0 }
                    val mensaje = "Tienes ${cxcVencidas.size} deudas de clientes vencidas o por vencer hoy. Total: COP ${totalDeuda.toInt()}"
                    showNotification(2001, "Alerta de Cartera (CxC)", mensaje)
                }
            }

            // 2. Consultar Cuentas por Pagar (Obligaciones con proveedores)
            val responseCxP = apiService.getCuentasPagar(empresaId, sucursalParam)
            if (responseCxP.success && responseCxP.data != null) {
                val cxpVencidas = responseCxP.data.filter { pagar ->
                    pagar.eliminado != "SI" &&
                    pagar.estado != "PAGADA" &&
                    (pagar.saldoPendiente ?: 0.0) > 0.0 &&
                    pagar.fechaVencimiento?.let { it <= hoy } == true
                }

                if (cxpVencidas.isNotEmpty()) {
                    val totalDeuda = cxpVencidas.sumOf { it.saldoPendiente ?: 0.0 }
                    val mensaje = "Tienes ${cxpVencidas.size} cuentas pendientes de pago a proveedores. Total: COP ${totalDeuda.toInt()}"
                    showNotification(2002, "Alerta de Acreedores (CxP)", mensaje)
                }
            }

            // An unsuccessful response from either endpoint still ends as success, and only a
            // thrown exception leads to a retry.
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Error en la verificación de deudas", e)
            Result.retry()
        }
    }

    private fun showNotification(notificationId: Int, title: String, message: String) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        // Channels exist only from Android O on, and calling this again for an existing id does
        // not create a duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Alertas de Vencimiento de Deudas"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, channelName, importance).apply {
                description = "Notificaciones para facturas y deudas vencidas o próximas a vencer"
            }
            manager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        manager.notify(notificationId, notification)
    }
}
