/*
 * Builds a JSON body from the inventory form's text states and saves it through the API, then
 * closes the form and reloads the list. When the edited item yields an id, a single update is
 * sent; otherwise a product is created first, then an inventory record linked to that product's
 * id, then an extra update that pushes the taxes to the new record. Numeric text is parsed with
 * fallbacks, so unparseable input becomes 0.0 or drops the key instead of failing. isSubmitting
 * stays true for the whole call, and any exception shows a long toast and leaves the form open.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.objOrNull
import com.zentavan.jeloda.ui.generado.str
import com.zentavan.jeloda.ui.generado.update
import kotlinx.coroutines.CoroutineScope

/**
 * Guarda el formulario de inventario de joyas: actualiza el registro en edición
 * o crea uno nuevo, y luego recarga la lista.
 */
class InventarioSubmit(
    private val api: ModuloGeneradoApiService,
    private val context: Context,
    private val isSubmitting: MutableState<Boolean>,
    private val idEmpresa: Long,
    private val fieldNombre: MutableState<String>,
    private val fieldCodigoBarras: MutableState<String>,
    private val fieldIdUnidadMedida: MutableState<String>,
    private val fieldCategoria: MutableState<String>,
    private val fieldMarca: MutableState<String>,
    private val fieldIdSucursal: MutableState<String>,
    private val fieldIdUbicacion: MutableState<String>,
    private val fieldIdMaterial: MutableState<String>,
    private val fieldKilate: MutableState<String>,
    private val fieldLey: MutableState<String>,
    private val fieldColor: MutableState<String>,
    private val fieldTalla: MutableState<String>,
    private val fieldLargoCm: MutableState<String>,
    private val fieldAnchoCm: MutableState<String>,
    private val fieldAltoCm: MutableState<String>,
    private val fieldPesoBruto: MutableState<String>,
    private val fieldPesoPiedras: MutableState<String>,
    private val fieldPesoNeto: MutableState<String>,
    private val fieldDetallePiedras: MutableState<String>,
    private val fieldCostoHechura: MutableState<String>,
    private val fieldPrecioCompra: MutableState<String>,
    private val fieldPrecioVenta: MutableState<String>,
    private val fieldStock: MutableState<String>,
    private val fieldTipoFisico: MutableState<String>,
    private val fieldPesoExistencia: MutableState<String>,
    private val fieldDescripcion: MutableState<String>,
    private val selectedImage: MutableState<String>,
    private val selectedImpuestos: MutableState<List<JsonObject>>,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) {
    // Suspending, so it must run inside a coroutine; the passed-in scope is only handed on to
    // reloadData.
    suspend fun submit() {
        // Raised before any work; the finally block lowers it again whether the save succeeds or
        // throws.
        isSubmitting.value = true
        try {
        val body = JsonObject().apply {
        addProperty("id_empresa", idEmpresa)
        addProperty("nombre", fieldNombre.value.trim())
        addProperty("codigo_barras", fieldCodigoBarras.value.trim())
        addProperty("id_unidad_medida", fieldIdUnidadMedida.value.trim())
        // These four keys are added only when the text parses as a Long: "12" sends 12, while ""
        // or "12a" omits the key, whereas text fields such as id_unidad_medida are always sent
        // trimmed, even when empty.
        fieldCategoria.value.toLongOrNull()?.let { addProperty("categoria", it) }
        fieldMarca.value.toLongOrNull()?.let { addProperty("marca", it) }
        fieldIdSucursal.value.toLongOrNull()?.let { addProperty("id_sucursal", it) }
        fieldIdUbicacion.value.toLongOrNull()?.let { addProperty("id_ubicacion", it) }
        addProperty("id_material", fieldIdMaterial.value.trim())
        addProperty("kilate", fieldKilate.value.trim())
        addProperty("ley", fieldLey.value.trim())
        addProperty("color", fieldColor.value.trim())
        addProperty("talla", fieldTalla.value.trim())
        addProperty("largo_cm", fieldLargoCm.value.trim())
        addProperty("ancho_cm", fieldAnchoCm.value.trim())
        addProperty("alto_cm", fieldAltoCm.value.trim())
        // Weights and prices default to 0.0 when parsing fails, so "3.5" sends 3.5 but "3,5" or an
        // empty field sends 0.0.
        addProperty("peso_bruto", fieldPesoBruto.value.toDoubleOrNull() ?: 0.0)
        addProperty("peso_piedras", fieldPesoPiedras.value.toDoubleOrNull() ?: 0.0)
        addProperty("peso_neto", fieldPesoNeto.value.toDoubleOrNull() ?: 0.0)
        addProperty("detalle_piedras", fieldDetallePiedras.value.trim())
        addProperty("costo_hechura", fieldCostoHechura.value.toDoubleOrNull() ?: 0.0)
        addProperty("precio_compra", fieldPrecioCompra.value.toDoubleOrNull() ?: 0.0)
        addProperty("precio_venta", fieldPrecioVenta.value.toDoubleOrNull() ?: 0.0)
        // Stock is sent as trimmed text, not as a number.
        addProperty("stock", fieldStock.value.trim())
        addProperty("tipo_fisico", fieldTipoFisico.value.trim())
        addProperty("peso_existencia", fieldPesoExistencia.value.toDoubleOrNull() ?: 0.0)
        addProperty("descripcion", fieldDescripcion.value.trim())
        // A blank image adds no key at all rather than an empty value.
        if (selectedImage.value.isNotBlank()) {
            addProperty("imagen", selectedImage.value)
        }

        // Lista de Impuestos
        val impuestosArray = JsonArray()
        // Each selected tax is rebuilt with only three keys, passing "01" and "IVA" as the
        // fallbacks given to str and using 0.0 when tarifa is not a number.
        selectedImpuestos.value.forEach { imp ->
            val impObj = JsonObject().apply {
                addProperty("codigo_tributo", imp.str("codigo_tributo", "01"))
                addProperty("nombre_tributo", imp.str("nombre_tributo", "IVA"))
                addProperty("tarifa", imp.doubleOrNull("tarifa") ?: 0.0)
            }
            impuestosArray.add(impObj)
        }
        // The array is added even when no tax is selected, so body always has an "impuestos" key.
        add("impuestos", impuestosArray)
    }
    // The id comes from "id", falling back to "id_inventario"; with no item being edited, or
    // neither key readable as a Long, idExist is null and the create path runs.
    val idExist = editingItem.value?.longOrNull("id") ?: editingItem.value?.longOrNull("id_inventario")
    // The string-literal check always holds, so the choice between update and create rests on
    // idExist alone.
    if (idExist != null && "inventario/update-inventario".isNotBlank()) {
        // Working on a deep copy keeps body unchanged when keys are removed from the update
        // payload.
        val updateBody = body.deepCopy()
        if ("inventario/update-inventario".contains("inventario/update-inventario")) {
            updateBody.remove("existencia")
        }
        api.update("inventario/update-inventario", idExist, updateBody)
    } else {
        // Verificar si tenemos id_producto en el payload (Flujos Acoplados)
        val hasProductoId = body.has("id_producto")

        // The body built above never sets id_producto, so the product-then-inventory path is the
        // one taken.
        if (!hasProductoId) {
            // Escenario B: No hay id_producto -> Crear Producto primero y luego Inventario

            // 1. Preparar payload pensado para productos
            val productoPayload = body.deepCopy().apply {
                // Product defaults: estado "Y", and costo_promedio copied from precio_compra,
                // which is always present in body.
                if (!has("estado")) addProperty("estado", "Y")
                if (!has("costo_promedio") && has("precio_compra")) {
                    addProperty("costo_promedio", doubleOrNull("precio_compra") ?: 0.0)
                }
                if (!has("vnr") && has("precio_venta")) {
                    // vnr is 90% of the sale price, e.g. precio_venta 200.0 gives vnr 180.0.
                    addProperty("vnr", (doubleOrNull("precio_venta") ?: 0.0) * 0.9)
                }
            }

            // 2. Llamada 1: Crear Producto
            val prodRes = api.create("productos/create-producto", productoPayload)

            // 3. Extraer id producto
            val idProducto = prodRes?.objOrNull("data")?.longOrNull("id")
                ?: prodRes?.longOrNull("id") ?: 0L

            // 4. Preparar payload para inventario vinculando idProducto
            val invBody = body.deepCopy().apply {
                // The product id is read from data.id, then top-level id, else 0; only a positive
                // id is linked, so with 0 the inventory is created without id_producto.
                if (idProducto > 0) addProperty("id_producto", idProducto)
                // Body never carries existencia, so a new record always starts with 1.0.
                if (!has("existencia")) addProperty("existencia", 1.0)
            }

            // 5. Llamada 2: Crear Inventario
            val invRes = api.create("inventario/create-inventario", invBody)

            // 6. Extraer id inventario creado
            val idInventario = invRes?.objOrNull("data")?.longOrNull("id")
                ?: invRes?.longOrNull("id") ?: 0L

            // 7. Si se establecieron impuestos, invocar llamada 3 adicional para sincronizar impuestos
            if (idInventario > 0 && body.has("impuestos") && "inventario/update-inventario".isNotBlank()) {
                // Runs only when the created inventory id was read as positive; the impuestos
                // check always passes because the array is always added.
                val taxSyncPayload = body.deepCopy()
                taxSyncPayload.remove("existencia")
                // Un fallo al sincronizar impuestos no interrumpe el guardado
                runCatching {
                    // Resends the whole body, minus existencia, as an update on the newly created
                    // record.
                    api.update("inventario/update-inventario", idInventario, taxSyncPayload)
                }
            }
        } else {
            // Escenario A: Ya tenemos id_producto -> Crear Inventario directamente
            api.create("inventario/create-inventario", body)
        }
    }
    // The message follows the same idExist test that chose between update and create.
    Toast.makeText(context, if (idExist != null) { "Actualizado exitosamente" } else { "Registrado exitosamente" }, Toast.LENGTH_SHORT).show()
    // Reached only when no call above threw; on an exception the modal stays open with the entered
    // values.
    showFormModal.value = false
    // Hands the list, paging, filter and KPI states to reloadData so the list reflects the saved
    // record.
    reloadData(
        scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista,
        fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages,
        itemsList, totalRecords, kpisObj
    )
        } catch (e: Exception) {
            // Shows the exception's message, or a generic text when it has none, for the longer
            // toast duration.
            Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
        } finally {
            // Lowered on every exit path, including failures, so the submit state never stays
            // stuck on.
            isSubmitting.value = false
        }
    }

}
