/*
 * Builds the Veterinaria module screen. TranspiledModuleFrame shows a tab per VeterinariaTab entry
 * and starts on the slug that VeterinariaTab.fromSlug returns for routeKey. Each branch of the
 * when is a TranspiledListTab over a veterinaria endpoint, given some mix of a form, a delete
 * function and row buttons. The statusChange helper builds a ChangeStatusAction from one row's
 * item, the tab's states and an endpoint. Row lambdas use with(tab), so the tab's fields can be
 * passed by name. Each callee has its own parameter order, which is why the argument lists differ
 * from branch to branch.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable

/**
 * Módulo Veterinaria: the tabs of [VeterinariaTab], the one [routeKey] names first. Atenciones are
 * kept through their form; pacientes, preventivos, hospitalización, fotos, recordatorios and
 * servicios advance their status; consentimientos are approved and printed; each list deletes.
 */
@Composable
fun TranspiledVeterinariaScreen(routeKey: String, onBackClick: () -> Unit) {
    // A slug with no branch falls to a report list over veterinaria/<slug> with isReportArchetype
    // set. That list has no form, no delete and no row buttons.
    TranspiledModuleFrame(
        title = "Veterinaria",
        tabs = VeterinariaTab.entries.map { it.slug to it.title },
        initialSlug = VeterinariaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            // Each patient row shows an Estado button first. Its click handler comes from
            // statusChange with the pacientes estado endpoint, and the ":id" part is left in the
            // string for ChangeStatusAction to handle.
            VeterinariaTab.PACIENTES.slug -> TranspiledListTab(
                listEp = "veterinaria/pacientes", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deletePacienteAction) }
            ) { item, tab ->
                TranspiledRowButton("Estado", tab.statusChange(item, "veterinaria/pacientes/estado/:id"))
                // The inner with makes the object built by TranspiledVeterinariaPacienteRowButton
                // the receiver, so invoke() is called on that object inside the row.
                with(tab) { with(TranspiledVeterinariaPacienteRowButton(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                )) { invoke() } }
            }
            // Atenciones passes a form and no onDelete. It gets Nuevo and Editar, which open
            // VeterinariaAtencionForm in place of the list, but it has no Eliminar button or
            // delete confirmation.
            VeterinariaTab.ATENCIONES.slug -> TranspiledListTab(
                listEp = "veterinaria/atenciones", fields = emptyList(), form = { tab -> VeterinariaAtencionForm(tab) }
            )
            // The call below runs with the tab as its context, so the tab's states are passed by
            // name in PreventivoActionButton's own order.
            VeterinariaTab.PREVENTIVOS.slug -> TranspiledListTab(
                listEp = "veterinaria/preventivos", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deletePreventivo) }
            ) { item, tab ->
                with(tab) {
                    PreventivoActionButton(
                        item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista,
                        fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )
                }
            }
            // deleteHospitalizacion expects idSucursal before context. That order differs from the
            // TranspiledDeleteFn order used by deleteWith, which is why the arguments are spelled
            // out here.
            VeterinariaTab.HOSPITALIZACION.slug -> TranspiledListTab(
                listEp = "veterinaria/hospitalizacion",
                fields = emptyList(),
                onDelete = { id ->
                    deleteHospitalizacion(
                        api, id, idEmpresa, idSucursal, context, deleteTargetItem, scope, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )
                }
            ) { item, tab ->
                with(tab) { with(HospitalizacionSyncButton(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                )) { Content() } }
            }
            // As with Taller's recordatorios, the value returned is applied to the RowScope that
            // TranspiledListTab passes to rowActions.
            VeterinariaTab.EXAMENES.slug -> TranspiledListTab(
                listEp = "veterinaria/examenes", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteExamen) }
            ) { item, tab ->
                with(tab) {
                    TranspiledVeterinariaEstadoButton(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                    )(this@TranspiledListTab)
                }
            }
            // Consentimientos deletes through deleteWith, so the delete function must accept the
            // tab's states in TranspiledDeleteFn order.
            VeterinariaTab.CONSENTIMIENTOS.slug -> TranspiledListTab(
                listEp = "veterinaria/consentimientos",
                fields = emptyList(),
                onDelete = { id -> deleteWith(id, ::TranspiledVeterinariaConsentimientosDelete) }
            ) { item, tab ->
                with(tab) {
                    TranspiledVeterinariaConsentimientosButton(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        isReportArchetype, currentPage, totalPages, totalRecords, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                    )
                }
                // ConsentimientosPrint receives the tab's printTargetDoc state. While that state
                // holds a document, TranspiledListTab shows TranspiledPrintDialog titled
                // Documento. The dialog lists the document's primitive fields, and both Imprimir
                // and Cerrar clear the state through onDismiss.
                TranspiledRowButton("Imprimir") { ConsentimientosPrint(tab.printTargetDoc)(item) }
            }
            // The fotos delete function takes idEmpresa before id, and it takes deleteTargetItem
            // last. That order differs from deleteWith, so the arguments are listed in full.
            VeterinariaTab.FOTOS.slug -> TranspiledListTab(
                listEp = "veterinaria/fotos",
                fields = emptyList(),
                onDelete = { id ->
                    transpiledVeterinariaFotosDelete(
                        api, idEmpresa, id, context, scope, idSucursal, isReportArchetype, isLoading, isLoadingMore, search, filtroEstado,
                        ordenLista, fechaDesde, fechaHasta, currentPage, totalPages, totalRecords, itemsList, kpisObj, rawPayload, deleteTargetItem
                    )
                }
            ) { item, tab ->
                TranspiledRowButton("Estado", tab.statusChange(item, "veterinaria/fotos/estado/:id"))
                // TranspiledVeterinariaFotosButton takes item as its last parameter, unlike the
                // other row pieces, which take item first.
                with(tab) {
                    TranspiledVeterinariaFotosButton(
                        scope, idEmpresa, idSucursal, context, api, search, filtroEstado, ordenLista, fechaDesde, fechaHasta, currentPage,
                        totalRecords, totalPages, isReportArchetype, isLoading, isLoadingMore, itemsList, kpisObj, rawPayload, item
                    )
                }
            }
            // The recordatorio delete action is built from the tab's states and then invoked with
            // the tab's scope, inside the suspend onDelete.
            VeterinariaTab.RECORDATORIOS.slug -> TranspiledListTab(
                listEp = "veterinaria/recordatorios",
                fields = emptyList(),
                onDelete = { id ->
                    RecordatorioDeleteAction(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    ).invoke(scope)
                }
            ) { item, tab ->
                with(tab) { with(RecordatorioFilledButton(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList, kpisObj
                )) { Content() } }
            }
            // Servicios has only the status button and a delete, with no form and no second row
            // button.
            VeterinariaTab.SERVICIOS.slug -> TranspiledListTab(
                listEp = "veterinaria/servicios", fields = emptyList(), onDelete = { id -> deleteWith(id, ::eliminarServicio) }
            ) { item, tab -> TranspiledRowButton("Estado", tab.statusChange(item, "veterinaria/servicios/estado/:id")) }
            else -> TranspiledListTab(listEp = "veterinaria/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}

/** The status change of [item] through [endpoint], with this tab's states. */
private fun TranspiledTab.statusChange(item: com.google.gson.JsonObject, endpoint: String) = ChangeStatusAction(
    item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde,
    fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, endpoint
)

/**
 * Creates or edits an atención through 25 text fields, filled from the edited item or cleared for
 * a new one. Guardar launches saveAtencion on the tab's scope.
 */
@Composable
private fun VeterinariaAtencionForm(tab: TranspiledTab) {
    // The 25 keys are aligned by index with labels and with st. For example, keys[9] "peso_kg"
    // pairs with labels[9] "Peso (kg)" and fills st[9].
    val keys = listOf(
        "id_sucursal", "id_paciente", "id_propietario", "tipo", "id_veterinario", "id_cita", "motivo", "fecha_ingreso", "fecha_salida",
        "peso_kg", "temperatura_c", "frecuencia_cardiaca", "frecuencia_respiratoria", "condicion_corporal", "mucosas", "hidratacion",
        "anamnesis", "examen_fisico", "diagnostico", "tratamiento", "recomendaciones", "estado", "fecha_proximo_control", "valor", "observaciones"
    )
    // zip pairs labels with states by position and drops any extras from the longer list.
    // TranspiledFormDialog then reads keys[i] for each field, so keys must be at least as long as
    // the zipped list.
    val labels = listOf(
        "Sucursal (id)", "Paciente (id)", "Propietario (id)", "Tipo", "Veterinario (id)", "Cita (id)", "Motivo", "Fecha de ingreso",
        "Fecha de salida", "Peso (kg)", "Temperatura (°C)", "Frecuencia cardiaca", "Frecuencia respiratoria", "Condición corporal",
        "Mucosas", "Hidratación", "Anamnesis", "Examen físico", "Diagnóstico", "Tratamiento", "Recomendaciones", "Estado",
        "Próximo control", "Valor", "Observaciones"
    )
    val st = rememberFormStates(*keys.toTypedArray())
    // The form's title becomes "Nuevo: Atención" when editingItem is null and "Editar: Atención"
    // otherwise.
    TranspiledFormDialog(tab, "Atención", labels.zip(st), keys) {
        with(tab) {
            // st[0] through st[24] are passed in key order. The form state for id_sucursal is
            // passed as st[0], and the tab's own idSucursal is not passed. editingItem,
            // showFormModal and refreshTick follow, and refreshTick is the value TranspiledListTab
            // watches before it reloads.
            saveAtencion(
                api, context, isSubmitting, idEmpresa, st[0], st[1], st[2], st[3], st[4], st[5], st[6], st[7], st[8], st[9], st[10],
                st[11], st[12], st[13], st[14], st[15], st[16], st[17], st[18], st[19], st[20], st[21], st[22], st[23], st[24],
                editingItem, showFormModal, refreshTick
            )
        }
    }
}
