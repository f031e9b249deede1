/*
 * Binds one TranspiledKdsItem to onCardSecondaryAction, so only the String code is supplied when
 * the callback runs; the item is passed first.
 */
package com.zentavan.jeloda.ui.transpilado

private class SecondaryCardAction(
    private val onCardSecondaryAction: (TranspiledKdsItem, String) -> Unit,
    private val item: TranspiledKdsItem,
) : (String) -> Unit {

    override fun invoke(code: String) {
        onCardSecondaryAction(
            item,
            code,
        )
    }
}
