/*
 * Removes a deleted kitchen order from the loaded list when a socket delete event arrives, then
 * publishes the filtered list as a new Success state.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class ComandaEliminadaCollector(private val viewModel: FoodViewModel) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        // optLong gives 0 when the id is missing, so nothing is removed unless an order has id 0.
        val deletedId = data.optLong("id")
        Log.d("FoodViewModel", "📥 Socket event: deleteComanda ($deletedId)")
        // If the list is not in Success, the event is dropped.
        val current = (viewModel._cocinaComandasState.value as? NetworkResult.Success)?.data ?: return
        val newData = current.filter { it.id != deletedId }
        viewModel._cocinaComandasState.value = NetworkResult.Success(newData)
    }
}
