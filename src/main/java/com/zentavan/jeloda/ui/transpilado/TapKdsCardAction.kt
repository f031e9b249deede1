/*
 * Binds one TranspiledKdsItem to onTapKdsCard so the tap handler can be passed as a no-argument
 * callback.
 */
package com.zentavan.jeloda.ui.transpilado

private class TapKdsCardAction(
    private val onTapKdsCard: (TranspiledKdsItem) -> Unit,
    private val item: TranspiledKdsItem,
) : () -> Unit {

    override fun invoke() {
        onTapKdsCard(
            item,
        )
    }
}
