/*
 * On each emitted string, resets the catalogue scroll first and then reloads the catalogue.
 */
package com.zentavan.jeloda.ui.pos

import kotlinx.coroutines.flow.FlowCollector

internal class CatalogoReloadCollector(private val viewModel: POSViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.resetScroll()
        viewModel.loadCatalogo()
    }
}
