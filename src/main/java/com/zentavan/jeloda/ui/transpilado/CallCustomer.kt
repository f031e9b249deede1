/*
 * Marks a queue entry as called through the call endpoint; on success it shows a toast, may speak
 * the turn aloud and bumps the shared refresh counter, and on failure it shows the API error.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun callCustomer(
    service: ModuloGeneradoApiService,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    soundEnabled: MutableState<Boolean>,
    ttsReady: MutableState<Boolean>,
    speech: TextToSpeech,
    refreshNonce: MutableIntState
) {
    // runCatching also traps coroutine cancellation, so onFailure rethrows it before showing any
    // error.
    runCatching {
        executeStatusChangeTranspiled(
            service,
            "barberia/cola/:id/llamar",
            item.id,
            "LLAMADO",
            idEmpresa,
            idSucursal,
            "Llamado en sala"
        )
    }.onSuccess {
        Toast.makeText(context, "Llamando a ${item.clientName}...", Toast.LENGTH_SHORT).show()
        if (soundEnabled.value && ttsReady.value) {
            // Speech failures are swallowed so the counter below still bumps; QUEUE_FLUSH drops
            // any utterance still pending.
            runCatching {
                // For a two-word name only the first word is spoken; a name with no space is used
                // whole.
                val firstName = item.clientName.substringBefore(" ")
                val msg = "Turno ${item.position}, $firstName, por favor acercarse."
                speech.speak(msg, TextToSpeech.QUEUE_FLUSH, null, "call_${item.id}")
            }
        }
        refreshNonce.intValue++
    }.onFailure { error ->
        if (error is kotlinx.coroutines.CancellationException) throw error
        Toast.makeText(context, extractApiErrorMessageTranspiled(error), Toast.LENGTH_LONG).show()
    }
}
