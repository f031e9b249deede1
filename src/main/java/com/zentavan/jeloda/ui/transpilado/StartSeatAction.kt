/*
 * Puts a queue item straight into the ATENDIENDO status through the queue's start endpoint with a
 * fixed reason. It also passes the item's professionalId. Success shows the client's name in a
 * short toast and bumps the refresh counter; failure shows the extracted API error.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Sends the queue item straight to the chair and refreshes the board on success. */
suspend fun startSeatAction(
    api: ModuloGeneradoApiService,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    refreshNonce: MutableIntState,
) {
    runCatching {
        // Unlike the finish action, this call also hands over the item's professionalId as an
        // extra argument.
        executeStatusChangeTranspiled(
            api, "barberia/cola/:id/iniciar",
            item.id, "ATENDIENDO", idEmpresa, idSucursal,
            "Pase directo a silla", item.professionalId
        )
    }.onSuccess {
        Toast.makeText(context, "${item.clientName} en silla", Toast.LENGTH_SHORT).show()
        // Bumping the counter runs only after the toast, and only when the status change returned
        // normally.
        refreshNonce.intValue++
    }.onFailure { Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show() }
}
