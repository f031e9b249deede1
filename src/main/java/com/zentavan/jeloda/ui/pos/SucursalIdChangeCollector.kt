/*
 * Resets the scroll and reloads the catalogue only when a positive branch id arrives; zero or
 * negative ids are ignored.
 */
package com.zentavan.jeloda.ui.pos

import kotlinx.coroutines.flow.FlowCollector

internal class SucursalIdChangeCollector(private val viewModel: POSViewModel) : FlowCollector<Long> {
    override suspend fun emit(id: Long) {
        if (id > 0) {
            viewModel.resetScroll()
            viewModel.loadCatalogo()
        }
    }
}
