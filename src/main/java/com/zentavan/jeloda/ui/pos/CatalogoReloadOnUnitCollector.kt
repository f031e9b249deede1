/*
 * Reloads the catalogue on each Unit signal and leaves the scroll position as it is.
 */
package com.zentavan.jeloda.ui.pos

import kotlinx.coroutines.flow.FlowCollector

internal class CatalogoReloadOnUnitCollector(private val viewModel: POSViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.loadCatalogo()
    }
}
