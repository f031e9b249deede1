/*
 * Keeps one tercero's payables in a Compose state, refreshing them from each successful network
 * result the flow emits.
 */
package com.zentavan.jeloda.ui.terceros

import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CuentaPagar
import kotlinx.coroutines.flow.FlowCollector

internal class TerceroDetailScreenCxpCollector(private val terceroId: Long, private val cxpState: MutableState<List<CuentaPagar>>) : FlowCollector<NetworkResult<List<CuentaPagar>>> {
    override suspend fun emit(cxpResult: NetworkResult<List<CuentaPagar>>) {
                if (cxpResult is NetworkResult.Success<List<CuentaPagar>>) {
                    // Only a Success result replaces the list, and any other result leaves it
                    // unchanged. For example, with terceroId 7 and entries 7, null and 3, only the
                    // 7 entry remains.
                    cxpState.value =
                        cxpResult.data.filter { it.idTercero != null && it.idTercero == terceroId }
                }
            }
}
