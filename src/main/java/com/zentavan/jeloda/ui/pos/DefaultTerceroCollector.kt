/*
 * Takes the third-party list from a successful network result and sets the first match as the view
 * model's current third party; other results are ignored.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Tercero
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultTerceroCollector(private val viewModel: POSViewModel) : FlowCollector<NetworkResult<List<Tercero>>> {
    override suspend fun emit(value: NetworkResult<List<Tercero>>) {
        if (value is NetworkResult.Success) {
            // Matches either of two document numbers, and the first match in list order wins.
            val defaultTercero = value.data.firstOrNull { it.docIdentidad == "2222222222" || it.docIdentidad == "222222222222" }
            // Without a match, the existing third party is kept.
            if (defaultTercero != null) viewModel._tercero.value = defaultTercero
        }
    }
}
