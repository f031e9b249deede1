/*
 * On any table socket event, calls syncData and then loadServiciosActivos; the payload is only
 * logged.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class MesaActualizadaCollector(private val viewModel: FoodViewModel) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        Log.d("FoodViewModel", "📥 Socket event: mesaUpdate: $data")
        viewModel.syncData()
        viewModel.loadServiciosActivos()
    }
}
