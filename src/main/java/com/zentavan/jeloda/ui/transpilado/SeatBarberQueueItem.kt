/*
 * Starts service for a queue item with a chosen employee by sending "ATENDIENDO" to the queue
 * start endpoint along with the employee id. On success it toasts and triggers a refresh; on
 * failure it toasts the extracted error.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Pasa el turno de la cola a "ATENDIENDO" asignándolo al empleado [eid]. */
suspend fun seatBarberQueueItem(
    starting: MutableState<Boolean>,
    api: ModuloGeneradoApiService,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    eid: Long,
    enom: String,
    context: Context,
    colaBarberPickTarget: MutableState<TranspiledKdsItem?>,
    refreshNonce: MutableIntState,
) {
    starting.value = true
    runCatching {
        // Unlike startBarberQueueItem, eid is passed as an extra final argument, and enom is used
        // only in the success toast.
        executeStatusChangeTranspiled(api, "barberia/cola/:id/iniciar", item.id,
            "ATENDIENDO", idEmpresa, idSucursal, "Atención iniciada en silla", eid)
    }.onSuccess {
        Toast.makeText(context, "${item.clientName} pasó a silla con $enom", Toast.LENGTH_SHORT).show()
        colaBarberPickTarget.value = null
        refreshNonce.intValue++
    }.onFailure {
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
    starting.value = false
}
