package com.zentavan.jeloda.ui.transpilado

// Secondary action callback bound to one item of a TranspiledKdsColumnPanel.
internal class KdsItemSecondaryAction(
    private val onSecondaryAction: (TranspiledKdsItem, String) -> Unit,
    private val kItem: TranspiledKdsItem
) : Function1<String, Unit> {
    /**
     * Adds the bound item and passes code through unchanged.
     */
    override fun invoke(code: String) {
        onSecondaryAction(kItem, code)
    }
}
