/*
 * Sets a queue entry's status to EN_CURSO through the config's status endpoint with a fixed note,
 * then shows a toast and bumps the shared refresh counter on success, or shows the API error on
 * failure.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

private suspend fun startAttention(
    service: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    item: TranspiledKdsItem,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    refreshNonce: MutableIntState
) {
    runCatching {
        executeStatusChangeTranspiled(
            service,
            config.estadoEp,
            item.id,
            "EN_CURSO",
            idEmpresa,
            idSucursal,
            "Atención iniciada desde Turnos"
        )
    }.onSuccess {
        Toast.makeText(context, "Turno en atención", Toast.LENGTH_SHORT).show()
        // The counter changes only after the server call succeeded, so a failed start leaves it
        // untouched.
        refreshNonce.intValue++
    }.onFailure { error ->
        Toast.makeText(context, extractApiErrorMessageTranspiled(error), Toast.LENGTH_LONG).show()
    }
}
