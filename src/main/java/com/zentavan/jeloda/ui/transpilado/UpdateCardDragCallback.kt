/*
 * Holds only the shared dragPointerInRoot state and forwards each new Offset, together with that
 * state, to updateCardDrag.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class UpdateCardDragCallback(
    private val dragPointerInRoot: MutableState<Offset>,
) : (Offset) -> Unit {

    override fun invoke(p1: Offset) {
        updateCardDrag(
            dragPointerInRoot,
            p1,
        )
    }
}
