/*
 * Sends the quick-client form fields to the API as a new "CLIENTE" record, then on success hands
 * the created record to the caller, selects its id and closes the form; failures show a toast
 * instead. The creatingClient flag is raised for the whole call and lowered in every outcome.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.objOrNull

internal suspend fun createQuickClient(
    api: ModuloGeneradoApiService,
    onClientCreated: (JsonObject) -> Unit,
    context: Context,
    creatingClient: MutableState<Boolean>,
    idEmpresa: Long,
    qcNombre: MutableState<String>,
    qcApellido: MutableState<String>,
    qcDoc: MutableState<String>,
    qcCelular: MutableState<String>,
    qcCorreo: MutableState<String>,
    selectedClienteId: MutableLongState,
    showQuickClientForm: MutableState<Boolean>
) {
    creatingClient.value = true
    try {
        val payload = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("tipo", "CLIENTE")
            // These three ids are fixed in the payload and are not taken from the form.
            addProperty("id_tipo_identificacion", 3)
            addProperty("id_tipo_organizacion", 2)
            addProperty("id_municipio", 149)
            addProperty("primer_nombre", qcNombre.value.trim())
            addProperty("primer_apellido", qcApellido.value.trim())
            addProperty("num_identificacion", qcDoc.value.trim())
            addProperty("celular", qcCelular.value.trim())
            addProperty("correo", qcCorreo.value.trim())
        }
        val res = api.create("terceros/create-tercero", payload)
        // The record may come wrapped under "data" or as the response object itself.
        val created = res.objOrNull("data") ?: res
        // A missing or non-positive id leaves the form open and shows no message.
        val newId = created.longOrNull("id") ?: 0L
        if (newId > 0L) {
            onClientCreated(created)
            selectedClienteId.value = newId
            showQuickClientForm.value = false
            Toast.makeText(context, "Cliente creado y seleccionado", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, extractApiErrorMessageTranspiled(e), Toast.LENGTH_LONG).show()
    } finally {
        // Runs after success, error or cancellation, so the flag cannot stay raised.
        creatingClient.value = false
    }
}
