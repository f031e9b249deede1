/*
 * Loads the next page of sales only when asked, when more remain, and when none is already
 * loading.
 */
package com.zentavan.jeloda.ui.informes.ventas

private fun loadMoreIfNeeded(
    viewModel: FacturasPosViewModel,
    shouldLoadMore: Boolean,
    isLoadingMore: Boolean
) {
    if (shouldLoadMore && viewModel.canLoadMore && !isLoadingMore) {
        viewModel.loadMoreVentas()
    }
}
