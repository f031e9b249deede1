package com.zentavan.jeloda.ui.transpilado

import androidx.compose.ui.geometry.Offset

// Start-drag callback bound to one item of a TranspiledKdsColumnPanel.
internal class KdsItemStartDrag(
    private val onStartDrag: (TranspiledKdsItem, Offset, Offset) -> Unit,
    private val kItem: TranspiledKdsItem
) : Function2<Offset, Offset, Unit> {
    /**
     * Adds the bound item in front of both offsets, which pass through unchanged.
     */
    override fun invoke(startRoot: Offset, grab: Offset) {
        onStartDrag(kItem, startRoot, grab)
    }
}
