/*
 * Finishes a queue item by sending a FINALIZADO status change to the queue's finish endpoint with
 * a fixed reason. On success it shows a short toast and bumps the refresh counter; on failure it
 * shows the extracted API error in a long toast.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Marks the queue item as finished and refreshes the board on success. */
suspend fun finishTurnAction(
    api: ModuloGeneradoApiService,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    refreshNonce: MutableIntState,
) {
    runCatching {
        executeStatusChangeTranspiled(
            api, "barberia/cola/:id/finalizar",
            item.id, "FINALIZADO", idEmpresa, idSucursal, "Corte finalizado"
        )
    }.onSuccess {
        Toast.makeText(context, "Turno finalizado", Toast.LENGTH_SHORT).show()
        // Changing this Compose state value is how the board is told to reload.
        refreshNonce.intValue++
    }.onFailure {
        // runCatching also catches coroutine cancellation, so it is rethrown here to let
        // cancelling the caller stop it rather than show an error toast.
        if (it is kotlinx.coroutines.CancellationException) throw it
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
}
