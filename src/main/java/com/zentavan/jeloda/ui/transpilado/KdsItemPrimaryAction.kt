package com.zentavan.jeloda.ui.transpilado

// Primary action callback bound to one item of a TranspiledKdsColumnPanel.
internal class KdsItemPrimaryAction(
    private val onPrimaryAction: (TranspiledKdsItem) -> Unit,
    private val kItem: TranspiledKdsItem
) : Function0<Unit> {
    /**
     * Each instance fixes one item, so the shared callback knows its target card.
     */
    override fun invoke() {
        onPrimaryAction(kItem)
    }
}
