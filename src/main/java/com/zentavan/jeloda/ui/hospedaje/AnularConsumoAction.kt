/*
 * A callable object that, when invoked, launches a coroutine in the given scope. The coroutine
 * deletes one consumption record by its id, reloads the consumption list and then notifies the
 * caller. Any exception is shown as a short toast.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnularConsumoAction(val scope: CoroutineScope, val api: ModuloGeneradoApiService, val cid: Long, val onChanged: () -> Unit, val context: Context, val idOcupacion: Long, val idEmpresa: Long, val idSucursal: Long, val isLoading: MutableState<Boolean>, val consumos: MutableState<List<JsonObject>>) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                api.delete("hospedaje/consumos/$cid")
                // The reload runs only after the delete returns. If the delete throws, neither the
                // reload nor onChanged runs.
                recargarConsumos(scope, api, idOcupacion, idEmpresa, idSucursal, isLoading, consumos, context)
                onChanged()
            } catch (e: Exception) {
                Toast.makeText(context, e.message ?: "Error al anular", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
