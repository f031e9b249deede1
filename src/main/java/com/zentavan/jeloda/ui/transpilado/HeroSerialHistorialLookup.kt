package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import kotlin.coroutines.cancellation.CancellationException
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject

/**
 * Consulta el historial de un serial: `tecnologia/serial/historial` con `serial` (recortado) e
 * `id_empresa`. Éxito -> el resultado queda en el estado del hero; error -> toast.
 */
class HeroSerialHistorialLookup {
    suspend fun __spk_method(
        api: ModuloGeneradoApiService,
        heroQuery: MutableState<String>,
        idEmpresa: Long,
        context: Context,
        heroResult: MutableState<JsonObject>,
    ) {
        try {
            // heroResult changes only when the call returns. On an exception it keeps its previous
            // value. The query is trimmed, so " AB12 " is sent as "AB12".
            heroResult.value = getObject(
                api,
                "tecnologia/serial/historial",
                mapOf(
                    "serial" to heroQuery.value.trim(),
                    "id_empresa" to idEmpresa.toString(),
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception ends here. Without a message, the toast reads "Sin resultados".
            Toast.makeText(context, e.message ?: "Sin resultados", Toast.LENGTH_SHORT).show()
        }
    }
}
