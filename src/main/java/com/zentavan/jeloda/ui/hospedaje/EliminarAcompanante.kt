/*
 * Deletes one companion, identified by hid, from an occupancy when invoked. The class is a
 * no-argument function object, so it can be passed as a callback. Each call launches its own
 * coroutine in scope, sends the delete, then reloads the list and calls onChanged.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EliminarAcompanante(
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idOcupacion: Long,
    private val hid: Long,
    private val onChanged: () -> Unit,
    private val context: Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val acompanantes: MutableState<List<JsonObject>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                api.delete("hospedaje/ocupaciones/$idOcupacion/acompanantes/$hid")
                cargarHuespedes(scope, api, idOcupacion, idEmpresa, idSucursal, acompanantes)
                onChanged()
            } catch (e: Exception) {
                // On failure the list is not reloaded and onChanged is not called.
                Toast.makeText(context, e.message ?: "Error", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
