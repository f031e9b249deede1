/*
 * Starts service for a queue item without an employee, using the same endpoint and status as
 * seatBarberQueueItem but showing no success toast. On success it clears the pick target and bumps
 * the refresh counter.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Pasa el turno de la cola a "ATENDIENDO" sin silla concreta. */
suspend fun startBarberQueueItem(
    starting: MutableState<Boolean>,
    api: ModuloGeneradoApiService,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    colaBarberPickTarget: MutableState<TranspiledKdsItem?>,
    refreshNonce: MutableIntState,
    context: Context,
) {
    starting.value = true
    runCatching {
        executeStatusChangeTranspiled(api, "barberia/cola/:id/iniciar", item.id,
            "ATENDIENDO", idEmpresa, idSucursal, "Atención iniciada")
    }.onSuccess {
        colaBarberPickTarget.value = null
        refreshNonce.intValue++
    }.onFailure {
        // Cancellation is rethrown so it reaches the caller instead of being shown as an error;
        // the flag is reset first because the throw skips the reset at the end.
        if (it is kotlinx.coroutines.CancellationException) { starting.value = false; throw it }
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
    starting.value = false
}
