/*
 * Each new search text resets paging to page one, clears the combined products already shown, and
 * requests the first page for that text.
 */
package com.zentavan.jeloda.ui.food

import kotlinx.coroutines.flow.FlowCollector

private class SearchQueryCollector(
    private val viewModel: FoodViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.currentPage = 1
        viewModel.currentSearch = value
        viewModel._combinedProductos.value = emptyList()
        viewModel.fetchCombinedProductos(value, 1)
    }
}
