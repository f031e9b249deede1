/*
 * Builds a JSON body from the hospedaje configuration form states and sends it through the API's
 * create call under the hospedaje/configuracion path, reporting the outcome with a Toast. The
 * isSaving flag is raised before anything is built and cleared in finally, so it resets after both
 * success and failure.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun guardarConfiguracionHospedaje(
    api: ModuloGeneradoApiService,
    context: Context,
    onSaved: () -> Unit,
    isSaving: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    horaCheckin: MutableState<String>,
    horaCheckout: MutableState<String>,
    toleranciaMin: MutableState<String>,
    rntNumero: MutableState<String>,
    prefijoContrato: MutableState<String>,
    cobroAnticipado: MutableState<Boolean>,
    exigirPlaca: MutableState<Boolean>,
    exigirAcompanantes: MutableState<Boolean>,
    habilitarSire: MutableState<Boolean>,
    habilitarTra: MutableState<Boolean>,
    politicasCancelacion: MutableState<String>,
    clausulaEscnna: MutableState<String>
) {
    // Raised before the JSON is built so the flag covers the whole request; the finally block
    // lowers it on every path.
    isSaving.value = true
    try {
        val obj = JsonObject()
        obj.addProperty("id_empresa", idEmpresa)
        obj.addProperty("id_sucursal", idSucursal)
        obj.addProperty("hora_checkin_estandar", horaCheckin.value)
        obj.addProperty("hora_checkout_estandar", horaCheckout.value)
        // Empty or non-numeric text falls back to 15, so "" or "abc" sends 15 and "20" sends 20.
        obj.addProperty("minutos_tolerancia_salida", toleranciaMin.value.toIntOrNull() ?: 15)
        obj.addProperty("rnt_numero", rntNumero.value.trim())
        obj.addProperty("prefijo_contrato", prefijoContrato.value.trim())
        // These flags are sent as the numbers 1 or 0, not as JSON true or false.
        obj.addProperty("cobro_anticipado_obligatorio", if (cobroAnticipado.value) 1 else 0)
        obj.addProperty("exigir_placa_motel", if (exigirPlaca.value) 1 else 0)
        obj.addProperty("exigir_registro_acompanantes", if (exigirAcompanantes.value) 1 else 0)
        obj.addProperty("habilitar_control_sire", if (habilitarSire.value) 1 else 0)
        obj.addProperty("habilitar_control_tra", if (habilitarTra.value) 1 else 0)
        obj.addProperty("politicas_cancelacion", politicasCancelacion.value.trim())
        obj.addProperty("clausula_escnna", clausulaEscnna.value.trim())
        // If this call throws, the success Toast and onSaved are both skipped and control jumps to
        // the catch.
        api.create("hospedaje/configuracion", obj)
        Toast.makeText(context, "Configuración de Hospedaje guardada", Toast.LENGTH_SHORT).show()
        onSaved()
    } catch (e: Exception) {
        // Shows the exception's own message, or the generic text when the message is null.
        Toast.makeText(context, e.message ?: "Error al guardar configuración", Toast.LENGTH_LONG)
            .show()
    } finally {
        isSaving.value = false
    }
}
