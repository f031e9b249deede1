/*
 * A no-argument callback that marks the held sale for printing by storing it in shared Compose
 * state.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.data.model.HistorialVentaItem

internal class SelectVentaToPrint(
    private val item: HistorialVentaItem,
    private val ventaToPrint: MutableState<HistorialVentaItem?>
) : () -> Unit {
    override fun invoke() {
        ventaToPrint.value = item
    }
}
