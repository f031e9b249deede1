/*
 * Turns drag gestures on a card's handle into root-coordinate start, move and end callbacks.
 * Positions go through the handle's layout coordinates while they are attached. Otherwise the
 * start uses the local point, and each move adds its delta to the last stored root position. That
 * position lives in the shared handleRootPos, written on start and on every move.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

// Drag gesture handling for the drag handle of a TranspiledKdsCardItem; positions are reported in root coordinates.
internal class CardDragPointerHandler(
    private val onStartDrag: (Offset, Offset) -> Unit,
    private val handleCoords: MutableState<LayoutCoordinates?>,
    private val handleRootPos: MutableState<Offset>,
    private val cardCoords: MutableState<LayoutCoordinates?>,
    private val onEndDrag: (Boolean) -> Unit,
    private val onUpdateDrag: (Offset) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // onDragStart must seed handleRootPos, because moves made while the handle is detached
        // build on it; onEndDrag receives true only when the drag is cancelled.
        detectDragGestures(
            onDragStart = { localPos ->
                val coords = handleCoords.value?.takeIf { it.isAttached }
                val rootPos = coords?.localToRoot(localPos) ?: localPos
                handleRootPos.value = rootPos
                val liveCardCoords = cardCoords.value?.takeIf { it.isAttached }
                // Grab point inside the card; a fixed offset when the card is not laid out
                val grabInCard = if (liveCardCoords != null) {
                    // For example, a grab at root (120, 300) over a card placed at root (100, 250)
                    // gives a grab point of (20, 50).
                    rootPos - liveCardCoords.positionInRoot()
                } else {
                    Offset(28f, 24f)
                }
                onStartDrag(rootPos, grabInCard)
            },
            onDragEnd = { onEndDrag(false) },
            onDragCancel = { onEndDrag(true) },
            onDrag = { change: PointerInputChange, dragAmount ->
                change.consume()
                val coords = handleCoords.value?.takeIf { it.isAttached }
                val rootPos = coords?.localToRoot(change.position)
                    ?: (handleRootPos.value + dragAmount)
                handleRootPos.value = rootPos
                onUpdateDrag(rootPos)
            }
        )
    }
}
