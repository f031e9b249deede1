/*
 * Handles each servicioFinalized socket event by logging it, then reloading active servicios and
 * syncing data on the view model, one after the other.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class SocketServicioFinalizedCollector(
    private val viewModel: FoodViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(value: JSONObject) {
        Log.d("FoodViewModel", "📥 Socket event: servicioFinalized: $value")
        viewModel.loadServiciosActivos()
        viewModel.syncData()
    }
}
