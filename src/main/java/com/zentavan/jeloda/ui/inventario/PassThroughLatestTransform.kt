/*
 * Forwards every value of the given flow to the collector unchanged and suspends until that flow
 * completes.
 */
package com.zentavan.jeloda.ui.inventario

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PassThroughLatestTransform {
    suspend fun transform(collector: FlowCollector<Any>, flow: Flow<Any>) {
        collector.emitAll(flow)
    }
}
