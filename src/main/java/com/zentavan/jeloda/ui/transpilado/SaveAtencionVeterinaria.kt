/*
 * Builds a JSON body from the veterinary care form's state values and sends it to the API: as an
 * update when an item is being edited, and as a create otherwise. The caller passes every form
 * field as Compose state, and the function only reads those fields. On success it closes the form
 * modal and bumps the refresh counter. The isSubmitting flag covers the whole call, and any
 * exception is shown as a toast instead of being rethrown.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update

/** Guarda registro de Atencion Veterinaria. */
suspend fun saveAtencion(
    api: ModuloGeneradoApiService, context: Context, isSubmitting: MutableState<Boolean>, idEmpresa: Long,
    idsucursal: MutableState<String>, idpaciente: MutableState<String>, idpropietario: MutableState<String>, tipo: MutableState<String>, idveterinario: MutableState<String>, idcita: MutableState<String>, motivo: MutableState<String>, fechaingreso: MutableState<String>, fechasalida: MutableState<String>, pesokg: MutableState<String>, temperaturac: MutableState<String>, frecuenciacardiaca: MutableState<String>, frecuenciarespiratoria: MutableState<String>, condicioncorporal: MutableState<String>, mucosas: MutableState<String>, hidratacion: MutableState<String>, anamnesis: MutableState<String>, examenfisico: MutableState<String>, diagnostico: MutableState<String>, tratamiento: MutableState<String>, recomendaciones: MutableState<String>, estado: MutableState<String>, fechaproximocontrol: MutableState<String>, valor: MutableState<String>, observaciones: MutableState<String>,
    editingItem: MutableState<JsonObject?>, showFormModal: MutableState<Boolean>, externalRefreshTick: MutableIntState
) {
    // The flag is raised before any work and cleared in the finally block, so it is reset after
    // both success and failure.
    isSubmitting.value = true
    try {
        val body = JsonObject()
        body.addProperty("id_empresa", idEmpresa)
        // An ID key is sent only when its text parses as a Long: "12" sends 12, while "" or "12a"
        // leaves the key out of the body.
        idsucursal.value.toLongOrNull()?.let { body.addProperty("id_sucursal", it) }
        idpaciente.value.toLongOrNull()?.let { body.addProperty("id_paciente", it) }
        idpropietario.value.toLongOrNull()?.let { body.addProperty("id_propietario", it) }
        // Free-text fields are always sent after trimming, so an empty field goes out as an empty
        // string rather than being omitted.
        body.addProperty("tipo", tipo.value.trim())
        idveterinario.value.toLongOrNull()?.let { body.addProperty("id_veterinario", it) }
        idcita.value.toLongOrNull()?.let { body.addProperty("id_cita", it) }
        body.addProperty("motivo", motivo.value.trim())
        body.addProperty("fecha_ingreso", fechaingreso.value.trim())
        body.addProperty("fecha_salida", fechasalida.value.trim())
        // Numeric fields never go missing: unparseable text becomes 0.0, so "38.5" sends 38.5 but
        // "38,5" or "" sends 0.0.
        body.addProperty("peso_kg", pesokg.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("temperatura_c", temperaturac.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("frecuencia_cardiaca", frecuenciacardiaca.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("frecuencia_respiratoria", frecuenciarespiratoria.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("condicion_corporal", condicioncorporal.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("mucosas", mucosas.value.trim())
        body.addProperty("hidratacion", hidratacion.value.trim())
        body.addProperty("anamnesis", anamnesis.value.trim())
        body.addProperty("examen_fisico", examenfisico.value.trim())
        body.addProperty("diagnostico", diagnostico.value.trim())
        body.addProperty("tratamiento", tratamiento.value.trim())
        body.addProperty("recomendaciones", recomendaciones.value.trim())
        body.addProperty("estado", estado.value.trim())
        body.addProperty("fecha_proximo_control", fechaproximocontrol.value.trim())
        body.addProperty("valor", valor.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("observaciones", observaciones.value.trim())

        // The edit ID comes from "id", or from "id_inventario" when that lookup yields null. No
        // item being edited gives null, which means a create.
        val editingId = editingItem.value?.let { json -> json.longOrNull("id") ?: json.longOrNull("id_inventario") }
        if (editingId != null && "veterinaria/atenciones/update".isNotBlank()) {
            val updateBody = body.deepCopy()
            if ("veterinaria/atenciones/update".contains("inventario/update-inventario")) updateBody.remove("existencia")
            api.update("veterinaria/atenciones/update", editingId, updateBody)
        } else api.create("veterinaria/atenciones", body)
        // The message is chosen from the same editingId, so it matches the branch that ran.
        val wasEditing = editingId != null
        Toast.makeText(context, if (wasEditing) "Actualizado exitosamente" else "Registrado exitosamente", Toast.LENGTH_SHORT).show()
        // The modal closes only after a successful save, so on error the form stays open with its
        // values intact.
        showFormModal.value = false
        // Fuerza la recarga de la lista
        externalRefreshTick.intValue++
    } catch (err: Exception) {
        // This shows the exception's own message when it has one, and the generic text only when
        // that message is null.
        Toast.makeText(context, err.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally { isSubmitting.value = false }
}
