/*
 * Marks a KDS queue turn as abandoned through the shared status-change helper, raising the
 * removing flag around the request; success shows a toast, clears the abandon target and
 * increments the refresh nonce.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Retira un turno de la cola KDS (ABANDONO). */
internal suspend fun transpiledKdsAbandonTurnAction(
    removing: MutableState<Boolean>,
    api: ModuloGeneradoApiService,
    kItem: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    colaAbandonTarget: MutableState<TranspiledKdsItem?>,
    refreshNonce: MutableIntState
) {
    removing.value = true
    runCatching {
        executeStatusChangeTranspiled(
            api, "barberia/cola/:id/abandonar",
            kItem.id, "ABANDONO", idEmpresa, idSucursal, "Cliente se retiró de la sala"
        )
    }.onSuccess {
        Toast.makeText(context, "Turno retirado", Toast.LENGTH_SHORT).show()
        // Clearing the target drops the abandon selection, and the nonce change is a new value
        // that observers can react to.
        colaAbandonTarget.value = null; refreshNonce.value++
    }.onFailure {
        // runCatching also catches cancellation, so rethrowing it here lets the coroutine really
        // stop.
        if (it is CancellationException) { removing.value = false; throw it }
        // Other failures are not rethrown; the user sees the extracted API message.
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
    // Runs after success and ordinary failure; a cancellation resets the flag above and is rethrown.
    removing.value = false
}
