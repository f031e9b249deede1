/*
 * On a service socket event, reloads active services and, if a service is selected, refetches its
 * items. The payload itself is only logged.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class ServicioActualizadoCollector(private val viewModel: FoodViewModel) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        Log.d("FoodViewModel", "📥 Socket event: servicioUpdate: $data")
        viewModel.loadServiciosActivos()
        val sId = viewModel._selectedServicio.value?.id
        if (sId != null) viewModel.fetchServicioItems(sId)
    }
}
