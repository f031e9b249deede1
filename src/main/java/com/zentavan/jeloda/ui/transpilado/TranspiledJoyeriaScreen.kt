/*
 * Builds the Joyería module: a frame of tabs whose content block gets the chosen slug and maps it
 * to a list tab on a "joyeria/..." endpoint, adding a form, row buttons or a delete handler per
 * tab. Each form composable pairs a key list with states from rememberFormStates and labels in the
 * same order, shows them in TranspiledFormDialog and, on submit, hands the states by index to a
 * save function together with the tab's shared list state. Positions thus tie three lists
 * together: keys, labels and the st indexes in the save call.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.gson.JsonObject

/**
 * Módulo Joyería: the tabs of [JoyeriaTab], the one [routeKey] names first. Apartados take payments,
 * are delivered or cancelled; fundición, sobres de taller, ventas, joyas and the price sync are kept
 * through their forms; compliance alerts are managed; each list deletes where a piece does.
 */
@Composable
fun TranspiledJoyeriaScreen(routeKey: String, onBackClick: () -> Unit) {
    // Tabs come from the JoyeriaTab entries in declaration order; the opening slug is whatever
    // fromSlug resolves routeKey to, so the frame receives the slug of a JoyeriaTab entry rather
    // than the raw route.
    TranspiledModuleFrame(
        title = "Joyería",
        tabs = JoyeriaTab.entries.map { it.slug to it.title },
        initialSlug = JoyeriaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            // Apartados has no form; each of its three row buttons builds its action through
            // tab.action with a different constructor, and deletes go through deleteWith.
            JoyeriaTab.APARTADOS.slug -> TranspiledListTab(
                listEp = "joyeria/apartados", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteApartadoAction) }
            ) { item, tab ->
                TranspiledRowButton("Abonar", tab.action(item, ::ApartadoAbonarAction))
                TranspiledRowButton("Entregar", tab.action(item, ::EntregarApartadoAction))
                TranspiledRowButton("Cancelar", tab.action(item, ::ApartadoCancelarAction))
            }
            // Fundición is the one tab here given both a form and a delete handler.
            JoyeriaTab.FUNDICION.slug -> TranspiledListTab(
                listEp = "joyeria/fundicion", fields = emptyList(), form = { tab -> JoyeriaFundicionForm(tab) },
                onDelete = { id -> deleteWith(id, ::deleteFundicion) }
            )
            // Price sync passes a form and no onDelete.
            JoyeriaTab.PRECIO_GRAMO.slug -> TranspiledListTab(
                listEp = "joyeria/precios", fields = emptyList(), form = { tab -> JoyeriaPreciosForm(tab) }
            )
            JoyeriaTab.COMPLIANCE.slug -> TranspiledListTab(
                listEp = "joyeria/compliance/alertas", fields = emptyList(),
                onDelete = { id -> deleteWith(id, ::transpiledJoyeriaComplianceDeleteAction) }
            ) { item, tab ->
                with(tab) {
                    // The button receives the accent and the tab's whole state bundle
                    // positionally, so the argument order must follow the button's parameter list.
                    TranspiledJoyeriaComplianceButton(
                        TranspiledAccent, item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search,
                        filtroEstado, currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                    )
                }
            }
            JoyeriaTab.TALLER.slug -> TranspiledListTab(
                listEp = "joyeria/taller", fields = emptyList(), form = { tab -> JoyeriaSobreForm(tab) }
            )
            // Servicios deletes through deleteServicioAndReload with the tab's deleteTargetItem
            // and full list state, not through deleteWith as Apartados, Fundición and Compliance
            // do.
            JoyeriaTab.SERVICIOS.slug -> TranspiledListTab(
                listEp = "joyeria/servicios",
                fields = emptyList(),
                onDelete = { id ->
                    deleteServicioAndReload(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )
                }
            )
            JoyeriaTab.INVENTARIO_JOYAS.slug -> TranspiledListTab(
                listEp = "joyeria/inventario-joyas", fields = emptyList(), form = { tab -> JoyeriaInventarioForm(tab) }
            )
            JoyeriaTab.VENDER.slug -> TranspiledListTab(
                listEp = "joyeria/vender", fields = emptyList(), form = { tab -> JoyeriaVentaForm(tab) }
            )
            // Report-style list with its own card. Worked example: a row
            // {"codigo":"A1","obj":{},"nota":" ","peso":"4.5","valor":"900"} yields values [A1,
            // 4.5, 900], because nested objects, JSON nulls and blank strings are dropped; a blank
            // field therefore shifts later ones forward, and with fewer than three values the
            // missing slots become empty strings. values[2] is passed first, then the accent, then
            // values[0] and values[1].
            JoyeriaTab.BOVEDA.slug -> TranspiledListTab(listEp = "joyeria/boveda", fields = emptyList(), isReportArchetype = true, card = { item ->
                // The vault card: the row's first three plain values as title, subtitle and metric.
                val values = item.entrySet().filter { it.value.isJsonPrimitive }.map { it.value.asString }.filter { it.isNotBlank() }
                with(TranspiledJoyeriaBovedaCardContent(values.getOrElse(2) { "" }, TranspiledAccent, values.getOrElse(0) { "" }, values.getOrElse(1) { "" })) { invoke() }
            })
            else -> TranspiledListTab(listEp = "joyeria/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}

/**
 * Six fields saved through saveFundicion, st[0] being id_material and st[5] fund_observaciones.
 */
@Composable
private fun JoyeriaFundicionForm(tab: TranspiledTab) {
    val keys = listOf("id_material", "fecha", "fund_peso_entrada", "fund_peso_salida", "merma_pct", "fund_observaciones")
    // The code reads this result by position, so st[i] has to belong to keys[i]; the other forms
    // rely on the same rule.
    val st = rememberFormStates(*keys.toTypedArray())
    TranspiledFormDialog(
        tab, "Fundición",
        listOf("Material (id)", "Fecha", "Peso de entrada", "Peso de salida", "Merma %", "Observaciones").zip(st), keys
    ) {
        // Inside with(tab), api, context, idEmpresa and the list state resolve as members of the
        // tab.
        with(tab) {
            saveFundicion(
                api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], st[2], st[3], st[4], st[5], editingItem, showFormModal,
                scope, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload,
                currentPage, totalPages, itemsList, totalRecords, kpisObj
            )
        }
    }
}

/**
 * Saved by the generic saveTranspiledItem: st[0] is api_margen_retoma and st[1]
 * api_margen_mostrador.
 */
@Composable
private fun JoyeriaPreciosForm(tab: TranspiledTab) {
    val keys = listOf("api_margen_retoma", "api_margen_mostrador")
    val st = rememberFormStates(*keys.toTypedArray())
    TranspiledFormDialog(tab, "Sincronizar precios", listOf("Margen retoma", "Margen mostrador").zip(st), keys) {
        with(tab) {
            saveTranspiledItem(
                api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], editingItem, showFormModal, scope, isReportArchetype,
                isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages,
                itemsList, totalRecords, kpisObj
            )
        }
    }
}

/**
 * Eleven fields; unlike the other saves, saveTallerOrder is given refreshTick instead of the
 * scope, loading flags, filters and paging.
 */
@Composable
private fun JoyeriaSobreForm(tab: TranspiledTab) {
    val keys = listOf(
        "id_tercero", "sobre_cliente_nombre", "sobre_cliente_telefono", "id_servicio", "id_material", "sobre_peso_entrada",
        "sobre_metal_entregado", "sobre_descripcion", "sobre_valor_total", "sobre_abono", "sobre_fecha_entrega"
    )
    val st = rememberFormStates(*keys.toTypedArray())
    // zip stops at the shorter list, so a key added without a label would leave its state out of
    // the dialog pairs.
    TranspiledFormDialog(
        tab, "Sobre de taller",
        listOf(
            "Cliente (id)", "Nombre del cliente", "Teléfono", "Servicio (id)", "Material (id)", "Peso de entrada", "Metal entregado",
            "Descripción", "Valor total", "Abono", "Fecha de entrega"
        ).zip(st),
        keys
    ) {
        with(tab) {
            saveTallerOrder(
                api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7], st[8], st[9],
                st[10], editingItem, showFormModal, refreshTick
            )
        }
    }
}

/**
 * Labels do not echo every key: monto shows as Anticipo and regreso_mostrar as Regreso;
 * guardarVenta receives only scope, isLoading and itemsList from the list state.
 */
@Composable
private fun JoyeriaVentaForm(tab: TranspiledTab) {
    val keys = listOf("tipo_documento", "descuento", "fecha_limite", "monto", "observacion", "regreso_mostrar", "total_final")
    val st = rememberFormStates(*keys.toTypedArray())
    TranspiledFormDialog(
        tab, "Venta",
        listOf("Tipo de documento", "Descuento", "Fecha límite", "Anticipo", "Observación", "Regreso", "Total").zip(st), keys
    ) {
        with(tab) {
            guardarVenta(
                api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], st[2], st[3], st[4], st[5], st[6], editingItem,
                showFormModal, scope, isLoading, itemsList
            )
        }
    }
}

/**
 * 27 keys and 27 labels in matching order, submitted by building an InventarioSubmit and calling
 * submit().
 */
@Composable
private fun JoyeriaInventarioForm(tab: TranspiledTab) {
    val keys = listOf(
        "nombre", "codigo_barras", "id_unidad_medida", "categoria", "marca", "id_sucursal", "id_ubicacion", "id_material", "kilate",
        "ley", "color", "talla", "largo_cm", "ancho_cm", "alto_cm", "peso_bruto", "peso_piedras", "peso_neto", "detalle_piedras",
        "costo_hechura", "precio_compra", "precio_venta", "stock", "tipo_fisico", "peso_existencia", "descripcion", "imagen"
    )
    val labels = listOf(
        "Nombre", "Código de barras", "Unidad de medida (id)", "Categoría", "Marca", "Sucursal (id)", "Ubicación (id)", "Material (id)",
        "Kilate", "Ley", "Color", "Talla", "Largo (cm)", "Ancho (cm)", "Alto (cm)", "Peso bruto", "Peso piedras", "Peso neto",
        "Detalle de piedras", "Costo de hechura", "Precio de compra", "Precio de venta", "Stock", "Tipo físico", "Peso en existencia",
        "Descripción", "Imagen"
    )
    val st = rememberFormStates(*keys.toTypedArray())
    // Remembered beside the field states so the same holder survives recomposition; it starts
    // empty and goes to InventarioSubmit.
    val impuestos = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    TranspiledFormDialog(tab, "Joya", labels.zip(st), keys) {
        with(tab) {
            // st[0] to st[26] run in key order from nombre to imagen; idEmpresa comes before the
            // fields while idSucursal follows impuestos and the edit state.
            InventarioSubmit(
                api, context, isSubmitting, idEmpresa, st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7], st[8], st[9], st[10],
                st[11], st[12], st[13], st[14], st[15], st[16], st[17], st[18], st[19], st[20], st[21], st[22], st[23], st[24], st[25],
                st[26], impuestos, editingItem, showFormModal, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading, ordenLista,
                fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
            ).submit()
        }
    }
}
