/*
 * Builds the Taller module screen. TranspiledModuleFrame draws a tab for each TallerTab entry and
 * opens on the slug that TallerTab.fromSlug returns for routeKey. The when maps each slug to a
 * TranspiledListTab over a taller endpoint. Órdenes is the only tab with a form, TallerOrdenForm,
 * which TranspiledListTab draws in place of the list while showFormModal is true. Inside the
 * onDelete and rowActions lambdas, the tab's states resolve through the TranspiledTab receiver or
 * through with(tab), and they are passed positionally, so each call must follow its callee's
 * parameter order.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Módulo Taller: the tabs of [TallerTab], the one [routeKey] names first. Órdenes de trabajo are
 * kept through a form, advance their status, are charged and finished, and delivered; vehículos
 * update their mileage and owner; servicios, recordatorios and reglas de comisión are listed and
 * deleted.
 */
@Composable
fun TranspiledTallerScreen(routeKey: String, onBackClick: () -> Unit) {
    TranspiledModuleFrame(
        title = "Taller",
        tabs = TallerTab.entries.map { it.slug to it.title },
        initialSlug = TallerTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            // Órdenes has a form but no onDelete, so its rows show Editar and no Eliminar, and the
            // header shows Nuevo.
            TallerTab.ORDENES.slug -> TranspiledListTab(
                listEp = "taller/ordenes",
                fields = emptyList(),
                form = { tab -> TallerOrdenForm(tab) }
            ) { item, tab ->
                with(tab) {
                    // The last three arguments are composables that supply the button captions, in
                    // this order: Estado, Cobrar y finalizar, Entregar.
                    TranspiledTallerRowButtons(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, TranspiledAccent, isReportArchetype, isLoadingMore, isLoading, rawPayload,
                        itemsList, kpisObj, { Text("Estado") }, { Text("Cobrar y finalizar") }, { Text("Entregar") }
                    )
                }
            }
            // onDelete is a suspend lambda with TranspiledTab as its receiver, so api,
            // deleteTargetItem and the other arguments are this tab's fields. The action is built
            // and then called at once, inside the coroutine that the Confirmar button launched on
            // tab.scope.
            TallerTab.VEHICULOS.slug -> TranspiledListTab(
                listEp = "taller/vehiculos",
                fields = emptyList(),
                onDelete = { id ->
                    DeleteVehiculoAction(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )()
                }
            ) { item, tab ->
                val buttons = with(tab) {
                    VehiculoActionButtons(
                        TranspiledAccent, item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search,
                        filtroEstado, currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                    )
                }
                with(buttons) { invoke() }
            }
            // Here the delete endpoint is named explicitly, unlike the tabs that go through
            // deleteWith.
            TallerTab.SERVICIOS.slug -> TranspiledListTab(
                listEp = "taller/servicios",
                fields = emptyList(),
                onDelete = { id ->
                    deleteServicioAndReload(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords,
                        kpisObj, endpoint = "taller/servicios/delete"
                    )
                }
            )
            TallerTab.RECORDATORIOS.slug -> TranspiledListTab(
                listEp = "taller/recordatorios",
                fields = emptyList(),
                onDelete = { id -> deleteWith(id, ::deleteReminder) }
            ) { item, tab ->
                with(tab) {
                    // The value ReminderActionButton returns is applied to this@TranspiledListTab,
                    // which is the RowScope that TranspiledListTab passes to rowActions inside
                    // each row's FlowRow.
                    ReminderActionButton(
                        item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista,
                        fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )(this@TranspiledListTab)
                }
            }
            TallerTab.COMISIONES.slug -> TranspiledListTab(
                listEp = "taller/comisiones/reglas",
                fields = emptyList(),
                onDelete = { id -> deleteWith(id, ::deleteComisionRuleAndReload) }
            )
            else -> TranspiledListTab(listEp = "taller/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}

/**
 * Edits a work order through three text fields. TranspiledFormDialog fills them from the edited
 * item, or clears them for a new one, and Guardar launches saveTallerOrden on the tab's scope.
 */
@Composable
private fun TallerOrdenForm(tab: TranspiledTab) {
    // Position matters: keys[i], the caption at index i and st[i] describe the same field.
    // TranspiledFormDialog reads editingItem.str(keys[i]) into the state of field i.
    val keys = listOf("estado", "mover_orden_fecha_entrega", "motivo")
    // Gives three states, one per key. They live only while the form is composed, and they are
    // refilled whenever editingItem changes.
    val st = rememberFormStates(*keys.toTypedArray())
    TranspiledFormDialog(tab, "Orden de trabajo", listOf("Estado", "Fecha de entrega", "Motivo").zip(st), keys) {
        // The states reach saveTallerOrden in key order: estado, then fecha de entrega, then
        // motivo. refreshTick is also passed. Changing it restarts the LaunchedEffect in
        // TranspiledListTab, which reloads page 1.
        with(tab) { saveTallerOrden(api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], st[2], editingItem, showFormModal, refreshTick) }
    }
}
