/*
 * Maps each Carnicería tab slug to a generic list tab on its endpoint, and falls back to a report
 * list at "carniceria/<slug>". Row buttons are built by tab.action from an item and an action
 * constructor. Plantillas adds a form dialog whose save hands SaveTemplateAction the tab's states.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable

/**
 * Módulo Carnicería: the tabs of [CarniceriaTab], the one [routeKey] names first. Despostes are
 * weighed, closed, voided or given extra cuts from their rows; plantillas are kept through a form.
 */
@Composable
fun TranspiledCarniceriaScreen(routeKey: String, onBackClick: () -> Unit) {
    TranspiledModuleFrame(
        title = "Carnicería",
        tabs = CarniceriaTab.entries.map { it.slug to it.title },
        initialSlug = CarniceriaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            // Despostes rows get four actions and a delete that goes through deleteDespostesItem.
            CarniceriaTab.DESPOSTES.slug -> TranspiledListTab(
                listEp = "carniceria/despostes",
                fields = emptyList(),
                onDelete = { id -> deleteWith(id, ::deleteDespostesItem) }
            ) { item, tab ->
                TranspiledRowButton("Pesadas", tab.action(item, ::PesadasAction))
                TranspiledRowButton("Cerrar", tab.action(item, ::CerrarDesposteClick))
                TranspiledRowButton("Anular", tab.action(item, ::AnularDesposteClick))
                TranspiledRowButton("Cortes extra", tab.action(item, ::CortesExtraAction))
            }
            // The listed fields are the four columns shown; the form edits eight keys.
            CarniceriaTab.PLANTILLAS.slug -> TranspiledListTab(
                listEp = "carniceria/despostes/plantillas",
                fields = listOf("nombre", "especie", "umbral_alerta_merma_pct", "descripcion"),
                form = { tab -> CarniceriaPlantillaForm(tab) },
                onDelete = { id ->
                    DeleteTemplateAction(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore,
                        isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages,
                        itemsList, totalRecords, kpisObj
                    ).run()
                }
            )
            // Transformations can only be voided from their row, and they have no delete or form.
            CarniceriaTab.TRANSFORMACION.slug -> TranspiledListTab(listEp = "carniceria/transformaciones", fields = emptyList()) { item, tab ->
                TranspiledRowButton("Anular", tab.action(item, ::AnularTransformacionAction))
            }
            else -> TranspiledListTab(listEp = "carniceria/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}

@Composable
private fun CarniceriaPlantillaForm(tab: TranspiledTab) {
    // The order of the keys fixes the state indexes used below: st[0] is nombre and st[7] is
    // precio_venta. The labels line up with them through zip.
    val keys = listOf("nombre", "especie", "id_producto_canal", "umbral_alerta_merma_pct", "descripcion", "activo", "quick_prod_nombre", "precio_venta")
    // Gives one state per key, in key order.
    val st = rememberFormStates(*keys.toTypedArray())
    // zip stops at the shorter list, so a key without a label gets no field.
    TranspiledFormDialog(
        tab, "Plantilla",
        listOf("Nombre", "Especie", "Producto canal (id)", "Umbral alerta merma %", "Descripción", "Activo (1/0)", "Producto rápido", "Precio de venta").zip(st),
        keys
    ) {
        // with(tab) lets the tab's states and flags be passed by their own names.
        with(tab) {
            SaveTemplateAction(
                api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7],
                editingItem, showFormModal, scope, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde,
                fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
            ).run()
        }
    }
}
