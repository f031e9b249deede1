/*
 * Captures the configuration, context, haptics and three drag-state holders so a card drag can be
 * started through a three-argument callback that takes an item and two Offsets. Each call forwards
 * the captured values first, then its own three arguments in the order received, to startCardDrag.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback

internal class StartCardDragCallback(
    private val config: TranspiledKdsConfig,
    private val lastColKey: String,
    private val context: Context,
    private val haptic: HapticFeedback,
    private val draggingItem: MutableState<TranspiledKdsItem?>,
    private val dragPointerInRoot: MutableState<Offset>,
    private val dragGrabOffsetPx: MutableState<Offset>,
) : (TranspiledKdsItem, Offset, Offset) -> Unit {

    override fun invoke(
        p1: TranspiledKdsItem,
        p2: Offset,
        p3: Offset,
    ) {
        startCardDrag(
            config,
            lastColKey,
            context,
            haptic,
            draggingItem,
            dragPointerInRoot,
            dragGrabOffsetPx,
            p1,
            p2,
            p3,
        )
    }
}
