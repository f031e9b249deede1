/*
 * Moves a queue entry to the given status code through the config's status endpoint, then shows a
 * toast and bumps the shared refresh counter only on success; on failure it shows the API error.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

private suspend fun moveToNextStatus(
    service: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    item: TranspiledKdsItem,
    nextCode: String,
    idEmpresa: Long,
    idSucursal: Long,
    nextLabel: String,
    context: Context,
    refreshNonce: MutableIntState
) {
    runCatching {
        // The note sent with the change carries nextLabel, so a label Listo gives "Movido a
        // Listo".
        executeStatusChangeTranspiled(
            service,
            config.estadoEp,
            item.id,
            nextCode,
            idEmpresa,
            idSucursal,
            "Movido a $nextLabel"
        )
    }.onSuccess {
        Toast.makeText(context, "Actualizado → $nextLabel", Toast.LENGTH_SHORT).show()
        refreshNonce.intValue++
    }.onFailure { error ->
        Toast.makeText(context, extractApiErrorMessageTranspiled(error), Toast.LENGTH_LONG).show()
    }
}
