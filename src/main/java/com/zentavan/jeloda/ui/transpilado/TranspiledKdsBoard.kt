/*
 * Runs a drag-and-drop status board for a queue: TranspiledKdsBoard loads the list for one company
 * and branch and files each item under the column whose states include its status, with a pending
 * move taking precedence. startCardDrag records the dragged item and pointer, updateCardDrag
 * tracks the pointer, and endCardDrag hit-tests the last pointer against bounds the columns
 * recorded in root coordinates. A drop sets an optimistic override, sends the status in a
 * coroutine and bumps refreshNonce, which reloads the list and clears overrides. queueKdsConfig
 * derives every endpoint but recursosEp from listEp: "spa/cola" gives "spa/cola/:id/estado";
 * without a '/', both slugs are the whole string.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The board of a queue (KDS engine): one column per [TranspiledKdsColumnDef] holding the turns
 * whose status it lists; a card dragged onto another column moves to that column's first status
 * (StartCardDragCallback, UpdateCardDragCallback, EndCardDragCallback).
 */

/** The KDS config of the queue over [listEp]: its status endpoint and the columns of the queue's statuses. */
fun queueKdsConfig(listEp: String) = TranspiledKdsConfig(
    modSlug = listEp.substringBefore('/'), subSlug = listEp.substringAfter('/'), title = "", subtitle = "", eyebrow = "",
    engine = "KDS", listEp = listEp, detailEp = "$listEp/:id", createEp = listEp, moverEp = "$listEp/:id/mover",
    serviciosEp = "$listEp/:id/servicios", estadoEp = "$listEp/:id/estado", cobrarEp = "$listEp/:id/cobrar",
    serviciosCatalogoEp = "${listEp.substringBefore('/')}/servicios", recursosEp = "spa/recursos",
    labelProfesional = "Profesional", labelRecurso = "Recurso", titleKey = "cliente", subtitleKey = "servicio", statusKey = "estado",
    hasDateFilter = false, hasBranchPills = false, hasProfFilter = false, hasAudioAlert = false,
    columns = listOf(
        TranspiledKdsColumnDef("EN_ESPERA", "En espera", "EN_ESPERA,ACTIVO", "slate"),
        TranspiledKdsColumnDef("LLAMADO", "Llamado", "LLAMADO", "amber"),
        TranspiledKdsColumnDef("ATENDIENDO", "Atendiendo", "ATENDIENDO", "sky"),
        TranspiledKdsColumnDef("FINALIZADO", "Finalizado", "FINALIZADO", "green")
    )
)

/** A drag starts: [item] is the dragged card, grabbed at [grab] inside it, the pointer at [startRoot]. */
internal fun startCardDrag(
    config: TranspiledKdsConfig,
    lastColKey: String,
    context: Context,
    haptic: HapticFeedback,
    draggingItem: MutableState<TranspiledKdsItem?>,
    dragPointerInRoot: MutableState<Offset>,
    dragGrabOffsetPx: MutableState<Offset>,
    item: TranspiledKdsItem,
    startRoot: Offset,
    grab: Offset
) {
    // Setting the item is what marks a drag active: endCardDrag returns at once while draggingItem
    // is null, and the board bolds the card with this id.
    draggingItem.value = item
    dragPointerInRoot.value = startRoot
    dragGrabOffsetPx.value = grab
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}

/** The pointer of a drag moved to [pointerInRoot]. */
internal fun updateCardDrag(dragPointerInRoot: MutableState<Offset>, pointerInRoot: Offset) {
    // Only the latest position is kept; the drop point endCardDrag reads is whatever the last
    // update wrote.
    dragPointerInRoot.value = pointerInRoot
}

/**
 * A drag ends: unless [cancelled], the card dropped on another column (its bounds, or a tab's or
 * kpi's standing for it, hold the pointer) moves to that column's first status, shown at once and
 * sent to the config's status endpoint; the board reloads after.
 */
internal fun endCardDrag(
    draggingItem: MutableState<TranspiledKdsItem?>,
    dragPointerInRoot: MutableState<Offset>,
    isWideSplit: Boolean,
    isCompactHeight: Boolean,
    tabDropBounds: SnapshotStateMap<String, Rect>,
    kpiDropBounds: SnapshotStateMap<String, Rect>,
    columnDropBounds: SnapshotStateMap<String, Rect>,
    boardSizePx: MutableState<IntSize>,
    boardOriginInRoot: MutableState<Offset>,
    viewMode: MutableState<String>,
    config: TranspiledKdsConfig,
    lastColKey: String,
    context: Context,
    inFlightStatusIds: SnapshotStateMap<Long, Boolean>,
    haptic: HapticFeedback,
    scope: CoroutineScope,
    agendaCheckoutTarget: MutableState<TranspiledCalendarEvent?>,
    optimisticStatusOverrides: MutableState<Map<Long, String>>,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    refreshNonce: MutableIntState,
    colaBarberPickTarget: MutableState<TranspiledKdsItem?>,
    cancelled: Boolean
) {
    // A null item means no drag is active, so a repeated or stray end call does nothing.
    val item = draggingItem.value ?: return
    // Cleared before the cancel check so a cancelled drag also loses its dragging look.
    draggingItem.value = null
    if (cancelled) return
    val pointer = dragPointerInRoot.value
    // Maps are searched columns first, then tabs, then kpis; the first map holding a rect that
    // contains the pointer decides, and within it the first matching entry in iteration order.
    // Pointer and rects share root coordinates, so no translation is needed; a pointer outside
    // every rect ends the drop.
    val targetKey = listOf(columnDropBounds, tabDropBounds, kpiDropBounds)
        .firstNotNullOfOrNull { bounds -> bounds.entries.firstOrNull { it.value.contains(pointer) }?.key } ?: return
    // A hit whose key names no configured column ends the drop without a change.
    val column = config.columns.firstOrNull { it.key == targetKey } ?: return
    // Compared with overrides applied, so a card moved but not yet confirmed counts as in its new
    // column; a card whose status fits no column has a null key and can be dropped on any column.
    if (column.key == columnOf(config, item, optimisticStatusOverrides.value)) return
    // A column may list several states and only the first is sent: a drop on the column with
    // "EN_ESPERA,ACTIVO" sets EN_ESPERA.
    val newStatus = column.statesCsv.split(',').first().trim()
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    // Set before the request so the board's column filter, which reads the overrides, shows the
    // card in its target column at once; a later move of the same id replaces the entry.
    optimisticStatusOverrides.value = optimisticStatusOverrides.value + (item.id to newStatus)
    // The id stays marked until the coroutine finishes, whatever the outcome.
    inFlightStatusIds[item.id] = true
    scope.launch {
        runCatching {
            // Called with the config's estado endpoint, the item id, company, branch and a note
            // naming the target column.
            executeStatusChangeTranspiled(api, config.estadoEp, item.id, newStatus, idEmpresa, idSucursal, "Movido a ${column.title}")
        }.onSuccess {
            Toast.makeText(context, "${item.clientName} → ${column.title}", Toast.LENGTH_SHORT).show()
        }.onFailure {
            // On failure the override is removed so the card goes back to the column of its loaded
            // status, and the API's error text is shown.
            optimisticStatusOverrides.value = optimisticStatusOverrides.value - item.id
            Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
        }
        // Both outcomes reach here: the in-flight mark is dropped and refreshNonce is incremented,
        // which restarts the board's load effect; a successful reload then clears all overrides.
        inFlightStatusIds.remove(item.id)
        refreshNonce.intValue++
    }
}

/** The key of the column [item] stands in: its shown status (overridden while a move is sent) among the columns' states. */
private fun columnOf(config: TranspiledKdsConfig, item: TranspiledKdsItem, overrides: Map<Long, String>): String? {
    // An override wins over the loaded status; the result is uppercased and matched against
    // trimmed CSV entries, so with queueKdsConfig's columns a rawStatus of "activo" lands in
    // EN_ESPERA.
    val status = (overrides[item.id] ?: item.rawStatus).uppercase()
    // No match gives null, which equals no column key, so such an item is drawn in no column.
    return config.columns.firstOrNull { col -> col.statesCsv.split(',').any { it.trim() == status } }?.key
}

/** The board of [config]'s list for the session's company and branch, reloaded when [refreshNonce] moves on. */
@Composable
fun TranspiledKdsBoard(
    config: TranspiledKdsConfig,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    refreshNonce: MutableIntState,
    viewMode: MutableState<String>,
    colaBarberPickTarget: MutableState<TranspiledKdsItem?>
) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<TranspiledKdsItem>>(emptyList()) }
    val draggingItem = remember { mutableStateOf<TranspiledKdsItem?>(null) }
    val dragPointerInRoot = remember { mutableStateOf(Offset.Zero) }
    val dragGrabOffsetPx = remember { mutableStateOf(Offset.Zero) }
    val tabDropBounds = remember { mutableStateMapOf<String, Rect>() }
    val kpiDropBounds = remember { mutableStateMapOf<String, Rect>() }
    val columnDropBounds = remember { mutableStateMapOf<String, Rect>() }
    val boardSizePx = remember { mutableStateOf(IntSize.Zero) }
    val boardOriginInRoot = remember { mutableStateOf(Offset.Zero) }
    val inFlightStatusIds = remember { mutableStateMapOf<Long, Boolean>() }
    val agendaCheckoutTarget = remember { mutableStateOf<TranspiledCalendarEvent?>(null) }
    val optimisticStatusOverrides = remember { mutableStateOf<Map<Long, String>>(emptyMap()) }
    // Key of the last column, or an empty string when config has no columns; here it is only
    // passed on to the drag callbacks.
    val lastColKey = config.columns.lastOrNull()?.key.orEmpty()
    // Keyed on the list endpoint and the nonce: a drop's increment or a new listEp cancels any
    // running load and starts another.
    LaunchedEffect(config.listEp, refreshNonce.intValue) {
        try {
            val json = api.getPaginated(config.listEp, mapOf("id_empresa" to "$idEmpresa", "id_sucursal" to "$idSucursal"))
            // The second part of the unpacked payload holds the rows; each is converted together
            // with its 1-based position.
            items.value = unpackTranspiledPayload(json).second.mapIndexed { i, row -> kdsItemOf(row, i + 1) }
            // Overrides are cleared only once fresh statuses have arrived; a failed load leaves
            // them, and the cards, as they were.
            optimisticStatusOverrides.value = emptyMap()
        } catch (e: CancellationException) {
            // Cancellation from a restarted effect is rethrown so it never shows as an error
            // toast.
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, extractApiErrorMessageTranspiled(e), Toast.LENGTH_LONG).show()
        }
    }
    // New callback objects are built on each recomposition from the same remembered state; the end
    // callback gets false for both wide-split and compact-height.
    val onStartDrag = StartCardDragCallback(config, lastColKey, context, haptic, draggingItem, dragPointerInRoot, dragGrabOffsetPx)
    val onUpdateDrag = UpdateCardDragCallback(dragPointerInRoot)
    val onEndDrag = EndCardDragCallback(
        draggingItem, dragPointerInRoot, false, false, tabDropBounds, kpiDropBounds, columnDropBounds, boardSizePx, boardOriginInRoot,
        viewMode, config, lastColKey, context, inFlightStatusIds, haptic, scope, agendaCheckoutTarget, optimisticStatusOverrides, api,
        idEmpresa, idSucursal, refreshNonce, colaBarberPickTarget
    )
    Row(
        Modifier.fillMaxWidth().padding(8.dp).onGloballyPositioned {
            boardSizePx.value = it.size
            boardOriginInRoot.value = it.boundsInRoot().topLeft
        },
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        config.columns.forEach { column ->
            val cards = items.value.filter { columnOf(config, it, optimisticStatusOverrides.value) == column.key }
            Column(
                Modifier.weight(1f).fillMaxSize().testTag("kds_col_${column.key}")
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .onGloballyPositioned { columnDropBounds[column.key] = it.boundsInRoot() }
                    .padding(4.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The count follows the overrides, so it changes as soon as a drop is made.
                Text("${column.title} (${cards.size})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                // Compared by id, so the dragged card stays marked even if a reload built a new
                // item object for it.
                cards.forEach { card -> KdsBoardCard(card, draggingItem.value?.id == card.id, onStartDrag, onUpdateDrag, onEndDrag) }
            }
        }
    }
}

/** A turn's card; dragging it moves it between columns. */
@Composable
private fun KdsBoardCard(
    item: TranspiledKdsItem,
    dragging: Boolean,
    onStartDrag: (TranspiledKdsItem, Offset, Offset) -> Unit,
    onUpdateDrag: (Offset) -> Unit,
    onEndDrag: (Boolean) -> Unit
) {
    // Layout coordinates are captured on every placement and handed to the pointer handler in two
    // argument positions.
    val cardCoords = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Starts at Offset.Zero and is given to the pointer handler; this composable itself never
    // writes it.
    val handleRootPos = remember { mutableStateOf(Offset.Zero) }
    Card(
        Modifier.fillMaxWidth().testTag("kds_card_${item.id}")
            .onGloballyPositioned { cardCoords.value = it }
            .pointerInput(item.id, CardDragPointerHandler(KdsItemStartDrag(onStartDrag, item), cardCoords, handleRootPos, cardCoords, onEndDrag, onUpdateDrag))
    ) {
        Column(Modifier.padding(6.dp)) {
            // Falls back to the folio when the client name is blank; bold marks the card being
            // dragged.
            Text(item.clientName.ifBlank { item.folio }, fontWeight = if (dragging) FontWeight.Bold else FontWeight.Normal)
            // The second line is left out when subjectTitle is blank, so cards can differ in
            // height.
            if (item.subjectTitle.isNotBlank()) Text(item.subjectTitle, style = MaterialTheme.typography.bodySmall)
        }
    }
}
