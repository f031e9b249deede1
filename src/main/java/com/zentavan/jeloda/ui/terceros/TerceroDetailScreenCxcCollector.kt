/*
 * Keeps one tercero's receivables in a Compose state, refreshing them from each successful network
 * result the flow emits.
 */
package com.zentavan.jeloda.ui.terceros

import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CuentaCobrar
import kotlinx.coroutines.flow.FlowCollector

internal class TerceroDetailScreenCxcCollector(private val terceroId: Long, private val cxcState: MutableState<List<CuentaCobrar>>) : FlowCollector<NetworkResult<List<CuentaCobrar>>> {
    override suspend fun emit(cxcResult: NetworkResult<List<CuentaCobrar>>) {
                if (cxcResult is NetworkResult.Success<List<CuentaCobrar>>) {
                    // Only a Success result replaces the list, and any other result leaves it as
                    // it was. For example, with terceroId 7 and entries 7, null and 3, only the 7
                    // entry is kept.
                    cxcState.value =
                        cxcResult.data.filter { it.idTercero != null && it.idTercero == terceroId }
                }
            }
}
