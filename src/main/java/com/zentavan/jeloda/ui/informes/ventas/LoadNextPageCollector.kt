package com.zentavan.jeloda.ui.informes.ventas

import androidx.compose.runtime.State
import com.zentavan.jeloda.data.model.HistorialVentaItem
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the last visible index is within three items of the end of the list.
private class LoadNextPageCollector(
    private val viewModel: FacturasElectronicasViewModel,
    private val itemsState: State<List<HistorialVentaItem>>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // With 20 items, index 17 or more asks for the next page. A null index or an empty list
        // never does.
        if (value != null && itemsState.value.isNotEmpty() && value >= itemsState.value.size - 3) {
            viewModel.loadNextPage()
        }
    }
}
