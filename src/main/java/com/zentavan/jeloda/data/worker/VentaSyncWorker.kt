/*
 * Background WorkManager job that uploads locally stored sale drafts for the current company, one
 * at a time, through the repository. A missing company id or an empty draft list ends as success.
 * A draft failing with an IOException stops the loop and asks WorkManager to retry, so the drafts
 * after it wait for the next attempt. Other per-draft failures are only logged and the loop
 * continues.
 */
package com.zentavan.jeloda.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zentavan.jeloda.JelodaApplication
import kotlinx.coroutines.flow.firstOrNull
import java.io.IOException

class VentaSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private val TAG = "VentaSyncWorker"

    override suspend fun doWork(): Result {
        Log.d(TAG, "Starting background sales draft sync...")
        // Failure rather than retry, since the application type cannot change between attempts.
        val app = applicationContext as? JelodaApplication ?: return Result.failure()
        try {
            val session = app.sessionManager
            val repo = app.ventaRepository

            val empresaId = session.empresaId.firstOrNull() ?: return Result.success()
            val drafts = repo.getDrafts(empresaId)
            if (drafts.isEmpty()) {
                Log.d(TAG, "No pending drafts to sync.")
                return Result.success()
            }

            Log.d(TAG, "Found ${drafts.size} pending drafts to sync.")
            for (draft in drafts) {
                // Drafts are sent in the order getDrafts returns them; the result is a Result, so
                // per-draft errors do not reach the catch block.
                val res = repo.syncDraft(draft.id, empresaId)
                if (res.isSuccess) {
                    Log.d(TAG, "Draft with ID ${draft.id} synchronized successfully.")
                } else {
                    val ex = res.exceptionOrNull()
                    Log.e(TAG, "Failed to sync draft with ID ${draft.id}", ex)
                    if (ex is IOException) {
                        // Si no hay conexión, pausa la sincronización para volver a probarlo después
                        return Result.retry()
                    }
                }
            }
            // Reported as success even when some drafts failed with non-IO errors, so those
            // failures alone never trigger a retry.
            return Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Error processing sales synchronization", e)
            // Unexpected errors, such as reading the session or loading drafts, lead to a retry.
            return Result.retry()
        }
    }
}
