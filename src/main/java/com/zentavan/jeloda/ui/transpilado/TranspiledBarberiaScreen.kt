package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable

/**
 * Módulo Barbería: the tabs of [BarberiaTab], the one [routeKey] names first. The walk-in queue
 * calls, starts, finishes and abandons turns; the agenda books and moves citas; sillas are sale
 * documents (print, delete); servicios, tarjetas and reglas de comisión are listed and deleted.
 */
@Composable
fun TranspiledBarberiaScreen(routeKey: String, onBackClick: () -> Unit) {
    TranspiledModuleFrame(
        title = "Barbería",
        tabs = BarberiaTab.entries.map { it.slug to it.title },
        initialSlug = BarberiaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            BarberiaTab.COLA.slug -> TranspiledQueueTab("barberia/cola")
            BarberiaTab.AGENDA.slug -> TranspiledAgendaTab(agendaConfig("barberia", "Agenda de Citas"))
            BarberiaTab.SERVICIOS.slug -> TranspiledListTab(
                listEp = "barberia/servicios", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteBarberiaItem) }
            )
            BarberiaTab.SILLAS.slug -> TranspiledListTab(
                listEp = "barberia/sillas", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteBarberiaItem) }
            ) { item, tab -> TranspiledRowButton("Imprimir") { BarberiaSillasPrintAction(tab.printTargetDoc)(item) } }
            BarberiaTab.TARJETAS.slug -> TranspiledListTab(
                listEp = "barberia/tarjetas", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteTarjetaAndReload) }
            )
            BarberiaTab.COMISIONES.slug -> TranspiledListTab(
                listEp = "barberia/comisiones/reglas", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteComisionRegla) }
            )
            else -> TranspiledListTab(listEp = "barberia/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}
