/*
 * Invoking sets the shared nullable state to this item, replacing whatever item was held before.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.data.model.HistorialVentaItem

private class SetVentaToAnularAction(
    private val item: HistorialVentaItem,
    private val state: MutableState<HistorialVentaItem?>,
) : () -> Unit {
    override fun invoke() {
        state.value = item
    }
}
