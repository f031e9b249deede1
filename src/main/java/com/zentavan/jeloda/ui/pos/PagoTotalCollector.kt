/*
 * Sets the only payment's amount to each emitted total; with zero or several payments, the list is
 * left unchanged.
 */
package com.zentavan.jeloda.ui.pos

import kotlinx.coroutines.flow.FlowCollector

internal class PagoTotalCollector(private val viewModel: POSViewModel) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        val currentPagos = viewModel._pagos.value
        if (currentPagos.size == 1) {
            viewModel._pagos.value = listOf(currentPagos[0].copy(monto = value))
        }
    }
}
