/*
 * Binds one TranspiledKdsItem to onCardPrimaryAction so the pair can serve as a no-argument
 * callback.
 */
package com.zentavan.jeloda.ui.transpilado

private class PrimaryCardAction(
    private val onCardPrimaryAction: (TranspiledKdsItem) -> Unit,
    private val item: TranspiledKdsItem,
) : () -> Unit {

    override fun invoke() {
        onCardPrimaryAction(
            item,
        )
    }
}
