/*
 * Runs as a WorkManager coroutine job. It reads the session ids, records the ids already in the
 * local notification cache, then waits for the repository fetch to finish and posts a system
 * notification for each new unread item. A missing empresa or user id ends the run as a success
 * with nothing done. A network error or any thrown exception asks WorkManager to retry.
 * showNotification is called once per new item and registers the channel before each post.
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
import com.zentavan.jeloda.data.api.NetworkResult

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.last

/**
 * Brings the session user's notifications into the local cache and shows a system notification
 * for each unread one that was not cached before.
 */
class NotificationSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val TAG = "NotificationSyncWorker"
    private val CHANNEL_ID = "notificaciones_channel"

    override suspend fun doWork(): Result {
        // A context that is not JelodaApplication fails the work outright, because the session
        // manager and the repository are both read from that object.
        val app = applicationContext as? JelodaApplication ?: return Result.failure()
        return try {
            val session = app.sessionManager
            // firstOrNull takes only the current stored value. Without an empresa or a user there
            // is nothing to sync, so the run succeeds instead of retrying.
            val idEmpresa = session.empresaId.firstOrNull() ?: return Result.success()
            val idUsuario = session.userId.firstOrNull() ?: return Result.success()
            // A stored sucursal id of 0 is treated as absent and passed as null.
            val idSucursal = session.sucursalId.firstOrNull()?.takeIf { it != 0L }

            val repository = app.notificacionRepository
            // The cached ids are captured before fetching, so the comparison is against what was
            // stored before this run.
            val known = repository.notificacionesLocalesFlow.first().map { it.id }.toSet()
            // last() waits for the flow to complete and keeps only its final emission, so earlier
            // emissions are skipped.
            when (val result = repository.fetchNotificaciones(idEmpresa, idUsuario, idSucursal).last()) {
                is NetworkResult.Success -> {
                    // The filter keeps items whose leido is exactly "NO" and whose id is new. For
                    // example, with cached ids {1, 2} and unread server ids 2 and 3, only 3 is
                    // posted.
                    result.data.data
                        .filter { it.leido == "NO" && it.id !in known }
                        .forEach { showNotification(it.id.toInt(), it.titulo, it.mensaje) }
                    Result.success()
                }
                is NetworkResult.Error -> Result.retry()
                is NetworkResult.Loading -> Result.success()
            }
        } catch (e: Exception) {
            // Any exception is logged and retried. This includes the NoSuchElementException that
            // last() throws on an empty flow.
            Log.e(TAG, "Notification sync failed", e)
            Result.retry()
        }
    }

    private fun showNotification(id: Int, title: String, message: String) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating one with an id that already exists adds no
        // duplicate, so repeating the call for each post still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // setAutoCancel removes the notification when the user taps it.
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }
}
