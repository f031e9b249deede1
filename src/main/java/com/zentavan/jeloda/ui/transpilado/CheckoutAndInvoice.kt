/*
 * Reopens a completed appointment if needed, then charges and invoices it through the API service
 * in one suspend call. The request body is built from the payment method, the extra service drafts
 * and the extra product drafts, and the sale id is read back from the response. While the call
 * runs it drives Compose state. isCharging stays true for the whole call and is reset in finally.
 * checkoutError is cleared first and set from any exception.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.objOrNull

suspend fun checkoutAndInvoice(
    event: TranspiledCalendarEvent,
    config: TranspiledCalendarConfig,
    service: ModuloGeneradoApiService,
    context: Context,
    onPaid: (Long, Boolean, Long, Long) -> Unit,
    isCharging: MutableState<Boolean>,
    checkoutError: MutableState<String?>,
    idEmpresa: Long,
    formaPago: MutableState<String>,
    totalLiquidar: Double,
    selectedMonederoId: MutableLongState,
    extraServices: MutableState<List<CalendarServiceDraft>>,
    extraProducts: MutableState<List<CalendarRetailDraft>>,
    defaultSucursalId: Long,
    descuento: Double,
    pagaNum: Double,
    tipoDoc: MutableState<String>,
    observacion: MutableState<String>,
    wantsRebooking: MutableState<Boolean>
) {
    isCharging.value = true
    checkoutError.value = null
    try {
        // A completed appointment is moved back to EN_CURSO before it can be invoiced
        if (event.status.equals("CUMPLIDA", ignoreCase = true) && config.estadoEp.isNotBlank()) {
            // Both ":id" and "{id}" placeholders are filled, so either template style works; with
            // id 57, "x/:id" becomes "x/57".
            val stEp = config.estadoEp.replace(":id", event.id.toString()).replace("{id}", event.id.toString())
            val reopen = JsonObject().apply {
                addProperty("estado", "EN_CURSO")
                addProperty("motivo", "Reapertura para facturación POS")
                addProperty("id_empresa", idEmpresa)
            }
            // The reopen is awaited before invoicing, so if it throws, the charge request is never
            // sent.
            service.update(stEp, reopen)
        }

        val pagosArr = JsonArray()
        // Only cash adds a payment entry, and it carries the full totalLiquidar rather than
        // pagaNum; other methods send an empty pagos array.
        if (formaPago.value == "EFECTIVO") {
            val pago = JsonObject().apply {
                addProperty("forma_pago", "EFECTIVO")
                addProperty("monto", totalLiquidar)
                if (selectedMonederoId.longValue > 0) addProperty("id_monedero", selectedMonederoId.longValue)
            }
            pagosArr.add(pago)
        }

        val srvExtrasArr = JsonArray()
        extraServices.value.forEach { draft ->
            val obj = JsonObject().apply {
                addProperty("id_servicio_catalogo", draft.serviceId)
                // Every extra service is assigned to the appointment's professional, but only when
                // that id is positive.
                if (event.professionalId > 0) addProperty("id_empleado", event.professionalId)
                addProperty("precio", draft.price)
                addProperty("nombre", draft.name)
            }
            srvExtrasArr.add(obj)
        }

        val prodExtrasArr = JsonArray()
        extraProducts.value.forEach { draft ->
            val obj = JsonObject().apply {
                // Ids of zero or below are left out instead of being sent as zero.
                if (draft.productId > 0) addProperty("id_producto", draft.productId)
                if (draft.inventarioId > 0) addProperty("id_inventario", draft.inventarioId)
                addProperty("cantidad", draft.quantity)
                addProperty("precio_venta", draft.price)
                addProperty("precio_compra", draft.purchasePrice)
                addProperty("iva", draft.iva)
                addProperty("nombre", draft.name)
            }
            prodExtrasArr.add(obj)
        }

        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            if (defaultSucursalId > 0) addProperty("id_sucursal", defaultSucursalId)
            addProperty("tipo_documento", tipoDoc.value)
            addProperty("forma_pago", formaPago.value)
            if (formaPago.value == "EFECTIVO" && selectedMonederoId.longValue > 0) {
                addProperty("id_monedero", selectedMonederoId.longValue)
            }
            addProperty("descuento_adicional", descuento)
            // For credit sales the amount paid by the client is always 0.0, whatever pagaNum
            // holds.
            addProperty("paga_cliente", if (formaPago.value == "CREDITO") 0.0 else pagaNum)
            addProperty("observacion", observacion.value.trim())
            add("pagos", pagosArr)
            add("servicios_adicionales", srvExtrasArr)
            add("productos_adicionales", prodExtrasArr)
        }

        val cobrarUrl = config.cobrarEp.replace(":id", event.id.toString()).replace("{id}", event.id.toString())
        val res = service.facturar(cobrarUrl, body)

        // The payload may or may not be wrapped in "data". The sale id is tried as ventaId, then
        // venta.id, then id_venta, and 0 is used when none is present.
        val dataObj = res.objOrNull("data") ?: res
        val vId = dataObj.longOrNull("ventaId")
            ?: dataObj.objOrNull("venta")?.longOrNull("id")
            ?: dataObj.longOrNull("id_venta")
            ?: 0L

        Toast.makeText(context, "¡Cita cobrada y facturada con éxito!", Toast.LENGTH_SHORT).show()

        // The client id comes from the raw event JSON and is 0 when absent.
        onPaid(vId, wantsRebooking.value, event.raw.longOrNull("id_tercero") ?: 0L, event.professionalId)
    } catch (e: Exception) {
        // On any failure the toast and onPaid are skipped, and the error text is shown through
        // checkoutError.
        checkoutError.value = extractApiErrorMessageTranspiled(e)
    } finally {
        isCharging.value = false
    }
}
