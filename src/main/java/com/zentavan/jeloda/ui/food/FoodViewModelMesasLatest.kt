/*
 * Forwards every value from the repository's local mesas flow for the given id into the collector.
 */
package com.zentavan.jeloda.ui.food

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FoodViewModel.emitMesasLocal(
    collector: FlowCollector<Any?>,
    id: Any?
) {
    // id must be a Number, or the cast throws before anything is emitted.
    collector.emitAll(
        repository.getMesasLocal((id as Number).toLong())
    )
}
