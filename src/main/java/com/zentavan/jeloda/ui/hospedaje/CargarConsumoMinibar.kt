/*
 * Posts a new minibar charge for an occupancy, built from the current form fields. On success it
 * shows a confirmation toast, reloads the consumption list and calls onChanged, in that order. Any
 * exception is shown as a long toast carrying its message or a fallback text.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun cargarConsumoMinibar(api: ModuloGeneradoApiService, context: Context, onChanged: () -> Unit, idEmpresa: Long, idSucursal: Long, idOcupacion: Long, prodId: Long?, cantidad: MutableState<String>, precioUnit: MutableState<String>, tipoCargo: MutableState<String>, scope: CoroutineScope, isLoading: MutableState<Boolean>, consumos: MutableState<List<JsonObject>>) {
    try {
        api.create("hospedaje/consumos", JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("id_ocupacion", idOcupacion)
            // A null prodId is stored by Gson as JSON null, so the key is still sent.
            addProperty("id_producto", prodId)
            // Empty or unparseable text falls back to a default. For example, a quantity of "abc"
            // sends 1.0 and a blank price sends 0.0.
            addProperty("cantidad", cantidad.value.toDoubleOrNull() ?: 1.0)
            addProperty("precio_unitario", precioUnit.value.toDoubleOrNull() ?: 0.0)
            addProperty("tipo_cargo", tipoCargo.value)
        })
        Toast.makeText(context, "Consumo cargado a la habitación", Toast.LENGTH_SHORT).show()
        recargarConsumos(scope, api, idOcupacion, idEmpresa, idSucursal, isLoading, consumos, context)
        onChanged()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al cargar consumo", Toast.LENGTH_LONG).show()
    }
}
