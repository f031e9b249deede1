/*
 * Fetches the calendar's catalogs in one request and publishes them into Compose state holders
 * owned by the caller. The query is scoped to the company and, when one is chosen, to the selected
 * branch. The response's data object supplies the branch list, and its relaciones object supplies
 * the patient, id_propietario and id_veterinario lists. Any failure is absorbed by runCatching, so
 * all four states keep their previous values.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull
import com.zentavan.jeloda.ui.generado.objOrNull

suspend fun loadTranspiledCalendarCatalogs(
    idEmpresa: Long,
    service: ModuloGeneradoApiService,
    config: TranspiledCalendarConfig,
    selectedSucursalId: MutableLongState,
    sucursalesCat: MutableState<List<JsonObject>>,
    pacientesCat: MutableState<List<JsonObject>>,
    tercerosCat: MutableState<List<JsonObject>>,
    empleadosCat: MutableState<List<JsonObject>>
) {
    runCatching {
        val query = mutableMapOf<String, String>("id_empresa" to idEmpresa.toString())
        // A value of zero or below counts as no branch selected, so the filter is omitted and the
        // results are company-wide.
        if (selectedSucursalId.longValue > 0L) query["id_sucursal"] = selectedSucursalId.longValue.toString()
        service.getCatalogos(config.serviciosCatalogoEp, query)
    }.onSuccess { resp ->
        val d = resp.objOrNull("data")
        val rel = d?.objOrNull("relaciones")
        // Branches keep the current list when the response has none; the related catalogs are cleared instead.
        sucursalesCat.value = d?.arrOrNull("sucursales")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null } ?: sucursalesCat.value
        // Elements that are not JSON objects are dropped, so a mixed array yields only its
        // objects.
        pacientesCat.value = rel?.arrOrNull("id_paciente")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }.orEmpty()
        tercerosCat.value = rel?.arrOrNull("id_propietario")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }.orEmpty()
        empleadosCat.value = rel?.arrOrNull("id_veterinario")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }.orEmpty()
    }
}
