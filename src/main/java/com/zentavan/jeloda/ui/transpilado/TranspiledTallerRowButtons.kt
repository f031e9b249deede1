/*
 * Lays out three filled tonal buttons in the caller's Row. They share a 10 dp rounded shape, 12 by
 * 6 dp padding and a 14 percent alpha tint of their content colour behind the label. The first
 * button uses toneGreen and the other two use accentColor, and each shows the label slot passed in
 * for it. Each click handler comes from its own helper function, which receives the order item and
 * the screen's filter, paging, loading and list state holders. The row itself only passes these
 * values through and never reads or writes them.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Action row of an order card: a green button followed by two buttons in the accent colour.
 * Each click handler is remembered against the filter and paging state it reloads with.
 */
@Composable
internal fun RowScope.TranspiledTallerRowButtons(
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    ordenListaDelegate: MutableState<String>,
    fechaDesdeDelegate: MutableState<String>,
    fechaHastaDelegate: MutableState<String>,
    searchDelegate: MutableState<String>,
    filtroEstadoDelegate: MutableState<String>,
    currentPageDelegate: MutableIntState,
    totalPagesDelegate: MutableIntState,
    totalRecordsDelegate: MutableIntState,
    accentColor: Color,
    isReportArchetype: Boolean,
    isLoadingMoreDelegate: MutableState<Boolean>,
    isLoadingDelegate: MutableState<Boolean>,
    rawPayloadDelegate: MutableState<JsonObject?>,
    itemsListDelegate: MutableState<List<JsonObject>>,
    kpisObjDelegate: MutableState<JsonObject?>,
    firstLabel: @Composable RowScope.() -> Unit,
    secondLabel: @Composable RowScope.() -> Unit,
    thirdLabel: @Composable RowScope.() -> Unit
) {
    // The container is the content hue at alpha 0.14, which puts a light wash behind full-strength
    // text. The other two buttons repeat this pattern with accentColor.
    val colors = ButtonDefaults.filledTonalButtonColors(
        containerColor = toneGreen.copy(alpha = 0.14f),
        contentColor = toneGreen
    )
    val shape = RoundedCornerShape(10.dp)
    val contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    // The remember block calls TallerOrdenesStatusChangeClick during composition, not when the
    // button is clicked, and the function it returns becomes the handler. That call runs again
    // only when one of the listed keys changes, so a recomposition does not build a new handler.
    val onClick = remember(
        item,
        scope,
        api,
        idEmpresa,
        idSucursal,
        context,
        ordenListaDelegate,
        fechaDesdeDelegate,
        fechaHastaDelegate,
        searchDelegate,
        filtroEstadoDelegate,
        currentPageDelegate,
        totalPagesDelegate,
        totalRecordsDelegate
    ) {
        TallerOrdenesStatusChangeClick(
            item,
            scope,
            api,
            idEmpresa,
            idSucursal,
            context,
            isReportArchetype,
            isLoadingMoreDelegate,
            isLoadingDelegate,
            ordenListaDelegate,
            fechaDesdeDelegate,
            fechaHastaDelegate,
            searchDelegate,
            filtroEstadoDelegate,
            rawPayloadDelegate,
            currentPageDelegate,
            totalPagesDelegate,
            itemsListDelegate,
            totalRecordsDelegate,
            kpisObjDelegate
        )
    }
    // firstLabel is passed straight through as the button content, so its RowScope receiver lets
    // the label arrange its own children in a row.
    FilledTonalButton(
        onClick = onClick,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
        content = firstLabel
    )
    val colors1 = ButtonDefaults.filledTonalButtonColors(
        containerColor = accentColor.copy(alpha = 0.14f),
        contentColor = accentColor
    )
    val shape1 = RoundedCornerShape(10.dp)
    val contentPadding1 = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    // This handler uses the same caching pattern, with
    // TranspiledTallerOrdenesCobrarFinalizarAction producing it. Unlike the first helper, this one
    // takes context before the two ids.
    val onClick1 = remember(
        item,
        scope,
        api,
        idEmpresa,
        idSucursal,
        context,
        ordenListaDelegate,
        fechaDesdeDelegate,
        fechaHastaDelegate,
        searchDelegate,
        filtroEstadoDelegate,
        currentPageDelegate,
        totalPagesDelegate,
        totalRecordsDelegate
    ) {
        TranspiledTallerOrdenesCobrarFinalizarAction(
            item,
            scope,
            api,
            context,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            isLoadingMoreDelegate,
            isLoadingDelegate,
            ordenListaDelegate,
            fechaDesdeDelegate,
            fechaHastaDelegate,
            searchDelegate,
            filtroEstadoDelegate,
            rawPayloadDelegate,
            currentPageDelegate,
            totalPagesDelegate,
            itemsListDelegate,
            totalRecordsDelegate,
            kpisObjDelegate
        )
    }
    FilledTonalButton(
        onClick = onClick1,
        shape = shape1,
        colors = colors1,
        contentPadding = contentPadding1,
        content = secondLabel
    )
    val colors2 = ButtonDefaults.filledTonalButtonColors(
        containerColor = accentColor.copy(alpha = 0.14f),
        contentColor = accentColor
    )
    val shape2 = RoundedCornerShape(10.dp)
    val contentPadding2 = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    // The third handler comes from TranspiledTallerOrdenesEntregarAction, which takes the same
    // arguments in the same order as the second helper. A change to that shared parameter list has
    // to be made in both calls.
    val onClick2 = remember(
        item,
        scope,
        api,
        idEmpresa,
        idSucursal,
        context,
        ordenListaDelegate,
        fechaDesdeDelegate,
        fechaHastaDelegate,
        searchDelegate,
        filtroEstadoDelegate,
        currentPageDelegate,
        totalPagesDelegate,
        totalRecordsDelegate
    ) {
        TranspiledTallerOrdenesEntregarAction(
            item,
            scope,
            api,
            context,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            isLoadingMoreDelegate,
            isLoadingDelegate,
            ordenListaDelegate,
            fechaDesdeDelegate,
            fechaHastaDelegate,
            searchDelegate,
            filtroEstadoDelegate,
            rawPayloadDelegate,
            currentPageDelegate,
            totalPagesDelegate,
            itemsListDelegate,
            totalRecordsDelegate,
            kpisObjDelegate
        )
    }
    // This button comes last in the row only because of call order: the composables emit in
    // sequence into the enclosing Row.
    FilledTonalButton(
        onClick = onClick2,
        shape = shape2,
        colors = colors2,
        contentPadding = contentPadding2,
        content = thirdLabel
    )
}
