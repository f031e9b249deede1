/*
 * Packages the state needed to finish a card drag into one object that can be passed wherever a
 * one-argument Boolean callback is expected. Each invocation hands every captured reference, from
 * the dragged item and pointer position through the three drop-bounds maps and the API service, to
 * endCardDrag together with the call's own Boolean argument. The fields hold MutableState and
 * SnapshotStateMap references rather than copied values, so endCardDrag reads their contents as
 * they are at the moment of the call, not as they were when this object was built.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.IntSize

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

/**
 * Plain Boolean, String and Long fields such as isWideSplit, lastColKey and idEmpresa are fixed at
 * construction, so a changed value needs a new instance.
 */
internal class EndCardDragCallback(
    private val draggingItem: MutableState<TranspiledKdsItem?>,
    private val dragPointerInRoot: MutableState<Offset>,
    private val isWideSplit: Boolean,
    private val isCompactHeight: Boolean,
    private val tabDropBounds: SnapshotStateMap<String, Rect>,
    private val kpiDropBounds: SnapshotStateMap<String, Rect>,
    private val columnDropBounds: SnapshotStateMap<String, Rect>,
    private val boardSizePx: MutableState<IntSize>,
    private val boardOriginInRoot: MutableState<Offset>,
    private val viewMode: MutableState<String>,
    private val config: TranspiledKdsConfig,
    private val lastColKey: String,
    private val context: Context,
    private val inFlightStatusIds: SnapshotStateMap<Long, Boolean>,
    private val haptic: HapticFeedback,
    private val scope: CoroutineScope,
    private val agendaCheckoutTarget: MutableState<TranspiledCalendarEvent?>,
    private val optimisticStatusOverrides: MutableState<Map<Long, String>>,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val refreshNonce: MutableIntState,
    private val colaBarberPickTarget: MutableState<TranspiledKdsItem?>,
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // Argument order must match endCardDrag's parameter list; the invocation's Boolean is
        // passed last.
        endCardDrag(
            draggingItem,
            dragPointerInRoot,
            isWideSplit,
            isCompactHeight,
            tabDropBounds,
            kpiDropBounds,
            columnDropBounds,
            boardSizePx,
            boardOriginInRoot,
            viewMode,
            config,
            lastColKey,
            context,
            inFlightStatusIds,
            haptic,
            scope,
            agendaCheckoutTarget,
            optimisticStatusOverrides,
            api,
            idEmpresa,
            idSucursal,
            refreshNonce,
            colaBarberPickTarget,
            p1,
        )
    }
}
