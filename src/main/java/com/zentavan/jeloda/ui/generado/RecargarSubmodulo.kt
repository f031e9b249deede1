/*
 * Reports progress through the callbacks in a fixed order: loading on and the error cleared, then
 * records and total, then the counts for the dashboard, then the catalogs. Requests run one after
 * another. Anything already published stays if a later request throws. Loading is switched off in
 * finally whether or not the function succeeds.
 */
package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import kotlinx.coroutines.flow.firstOrNull

/**
 * Reloads the active submodule: its records (first page of its list endpoint, with the selected
 * branch, search text and date range), the record count of every submodule, and the catalogs of
 * its foreign-key fields (keyed by field name). A failed request is thrown to the caller.
 */
suspend fun recargarSubmodulo(
    app: JelodaApplication,
    api: ModuloGeneradoApiService,
    activeSub: SubmoduloMeta,
    submodulos: List<SubmoduloMeta>,
    sucursales: List<SucursalSimple>,
    selectedSucursalId: Long?,
    searchQuery: String,
    fechaDesde: String,
    fechaHasta: String,
    onLoadingChange: (Boolean) -> Unit,
    onErrorChange: (String) -> Unit,
    onRegistrosChange: (List<JsonObject>) -> Unit,
    onTotalChange: (Int) -> Unit,
    onDashboardChange: (Map<String, Int>) -> Unit,
    onRelacionesChange: (Map<String, List<CatalogoItem>>) -> Unit
) {
    onLoadingChange(true)
    onErrorChange("")
    try {
        // With no company in the session the id becomes 0, and id_empresa is left out of every
        // request.
        val idEmp = app.sessionManager.empresaId.firstOrNull() ?: 0L
        // The selected branch applies only to submodules marked filtra_sucursal; otherwise no
        // branch filter is sent, here or in the per-submodule totals.
        val effectiveSucId = selectedSucursalId?.takeIf { activeSub.filtra_sucursal }
        // Always the first page with at most 50 records.
        val params = mutableMapOf("page" to "1", "limit" to "50")
        if (idEmp > 0L) params["id_empresa"] = idEmp.toString()
        if (effectiveSucId != null) params["id_sucursal"] = effectiveSucId.toString()
        if (searchQuery.isNotBlank()) params["search"] = searchQuery.trim()
        if (fechaDesde.isNotBlank()) params["fecha_desde"] = fechaDesde
        if (fechaHasta.isNotBlank()) params["fecha_hasta"] = fechaHasta
        val page = api.getPaginated(activeSub.listUrl(), params)
        // Elements of "data" that are not objects are dropped, and a missing array gives an empty
        // list.
        val registros = page.arrOrNull("data")?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()
        onRegistrosChange(registros)
        // A missing or null "total" falls back to the number of records received, which is at most
        // 50.
        onTotalChange(page.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: registros.size)
        // One count request per submodule, run in sequence. toMap keeps the last value for any
        // repeated key.
        onDashboardChange(submodulos.map { fetchSubmoduloTotal(idEmp, effectiveSucId, api, it) }.toMap())
        val catalogParams = if (idEmp > 0L) mapOf("id_empresa" to idEmp.toString()) else emptyMap()
        // Only fields with a catalog endpoint get a catalog. The item id comes from campo_id
        // (default "id"), with 0 when it is absent, and the label from campo_label (default
        // "nombre"). Two fields with the same name keep the last catalog.
        onRelacionesChange(activeSub.campos.orEmpty().filter { !it.endpoint_catalogo.isNullOrBlank() }.associate { campo ->
            campo.nombre to api.list(campo.endpoint_catalogo!!, catalogParams).map { raw ->
                CatalogoItem(raw.longOrNull(campo.campo_id ?: "id") ?: 0L, raw.str(campo.campo_label ?: "nombre"), raw)
            }
        })
    } finally {
        onLoadingChange(false)
    }
}
