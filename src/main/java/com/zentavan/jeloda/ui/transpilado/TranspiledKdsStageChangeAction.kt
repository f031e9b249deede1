package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Cambia la etapa de un pedido KDS con el motivo indicado, o uno por defecto si está vacío. */
internal suspend fun transpiledKdsStageChangeAction(
    updatingStage: MutableState<Boolean>,
    api: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    target: TranspiledKdsItem,
    stCode: String,
    idEmpresa: Long,
    idSucursal: Long,
    motivoCambio: MutableState<String>,
    stLabel: String,
    context: Context,
    orderStageTarget: MutableState<TranspiledKdsItem?>,
    refreshNonce: MutableIntState
) {
    updatingStage.value = true
    runCatching {
        // Blank or whitespace-only text falls back to a default reason, e.g. stLabel "Listo" gives
        // "Movido a Listo desde App".
        executeStatusChangeTranspiled(api, config.estadoEp, target.id, stCode,
            idEmpresa, idSucursal, motivoCambio.value.ifBlank { "Movido a $stLabel desde App" })
    }.onSuccess {
        Toast.makeText(context, "Etapa → $stLabel", Toast.LENGTH_SHORT).show()
        // Runs only on success; after a failure orderStageTarget stays set and refreshNonce is
        // unchanged.
        orderStageTarget.value = null; refreshNonce.value++
    }.onFailure {
        if (it is kotlinx.coroutines.CancellationException) { updatingStage.value = false; throw it }
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
    // Reached after success and ordinary failure; a cancellation resets the flag above and is rethrown.
    updatingStage.value = false
}
