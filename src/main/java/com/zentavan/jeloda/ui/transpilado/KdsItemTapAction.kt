package com.zentavan.jeloda.ui.transpilado

// Tap callback bound to one item of a TranspiledKdsColumnPanel.
internal class KdsItemTapAction(
    private val onTapCard: (TranspiledKdsItem) -> Unit,
    private val kItem: TranspiledKdsItem
) : Function0<Unit> {
    /**
     * Each instance fixes one item, so the shared callback learns which card was tapped.
     */
    override fun invoke() {
        onTapCard(kItem)
    }
}
