/*
 * Handles each servicioNew socket payload by logging it, then having the view model reload active
 * servicios and sync data; the payload is only logged.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class SocketServicioNewCollector(
    private val viewModel: FoodViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(value: JSONObject) {
        Log.d("FoodViewModel", "📥 Socket event: servicioNew: $value")
        viewModel.loadServiciosActivos()
        viewModel.syncData()
    }
}
