/*
 * Builds the Spa module screen. TranspiledModuleFrame shows one tab per SpaTab entry, starts on
 * the slug SpaTab.fromSlug gives for routeKey, and hands the selected slug to the when below,
 * which picks that tab's body. Most bodies are TranspiledListTab lists over a spa endpoint. Their
 * onDelete lambdas run with the TranspiledTab as receiver, so deleteWith can pass that tab's
 * states to each delete function.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable

/**
 * Módulo Spa: the tabs of [SpaTab], the one [routeKey] names first. The agenda books and moves
 * citas, turnos is the queue, bonos are consumed, servicios, reglas de comisión and the waiting list
 * are listed and deleted.
 */
@Composable
fun TranspiledSpaScreen(routeKey: String, onBackClick: () -> Unit) {
    // A slug with no branch of its own falls to a report list over spa/<slug> with
    // isReportArchetype set. That list has no form, no delete and no row actions.
    TranspiledModuleFrame(
        title = "Spa",
        tabs = SpaTab.entries.map { it.slug to it.title },
        initialSlug = SpaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            SpaTab.AGENDA.slug -> TranspiledAgendaTab(agendaConfig("spa", "Agenda de Citas"))
            SpaTab.TURNOS.slug -> TranspiledQueueTab("spa/turnos")
            SpaTab.SERVICIOS.slug -> TranspiledListTab(
                listEp = "spa/servicios", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteServicio) }
            )
            // Bonos has no form and no delete. The trailing lambda is rowActions, and with(tab)
            // lets the tab's states be passed by name to ConsumirButtonContent, in that function's
            // own parameter order.
            SpaTab.BONOS.slug -> TranspiledListTab(listEp = "spa/bonos", fields = emptyList()) { item, tab ->
                val content = with(tab) {
                    ConsumirButtonContent(
                        TranspiledAccent, item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search,
                        filtroEstado, currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                    )
                }
                with(content) { Content() }
            }
            SpaTab.LISTA_ESPERA.slug -> TranspiledListTab(
                listEp = "spa/lista-espera", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteListaEsperaItem) }
            )
            SpaTab.COMISIONES.slug -> TranspiledListTab(
                listEp = "spa/comisiones/reglas", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteComision) }
            )
            else -> TranspiledListTab(listEp = "spa/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}
