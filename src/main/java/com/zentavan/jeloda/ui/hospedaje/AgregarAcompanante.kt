/*
 * Posts a new companion for one occupancy, then resets part of the form. Values are read from the
 * Compose states and trimmed into a JSON body, which is sent with create. Only after that call
 * succeeds are the entry fields cleared, the list reloaded through cargarHuespedes, onChanged
 * called and a short toast shown. Any exception ends in a long toast instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun agregarAcompanante(
    api: ModuloGeneradoApiService,
    idOcupacion: Long,
    onChanged: () -> Unit,
    context: Context,
    idEmpresa: Long,
    idSucursal: Long,
    nuevoHNombre: MutableState<String>,
    nuevoHTipoDoc: MutableState<String>,
    nuevoHNumDoc: MutableState<String>,
    nuevoHTelefono: MutableState<String>,
    nuevoHNacionalidad: MutableState<String>,
    scope: CoroutineScope,
    acompanantes: MutableState<List<JsonObject>>,
) {
    try {
        // Each form value is trimmed but not checked, so a blank field is sent as an empty string.
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("nombre_completo", nuevoHNombre.value.trim())
            addProperty("tipo_documento", nuevoHTipoDoc.value.trim())
            addProperty("numero_documento", nuevoHNumDoc.value.trim())
            addProperty("telefono", nuevoHTelefono.value.trim())
            addProperty("nacionalidad", nuevoHNacionalidad.value.trim())
        }
        // If this call throws, the later steps are skipped and the typed values stay in the form
        // for another try.
        api.create("hospedaje/ocupaciones/$idOcupacion/acompanantes", body)
        // tipo de documento y nacionalidad se conservan para el siguiente acompañante
        nuevoHNombre.value = ""; nuevoHNumDoc.value = ""; nuevoHTelefono.value = ""
        cargarHuespedes(scope, api, idOcupacion, idEmpresa, idSucursal, acompanantes)
        onChanged()
        Toast.makeText(context, "Acompañante agregado", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al agregar acompañante", Toast.LENGTH_LONG).show()
    }
}
