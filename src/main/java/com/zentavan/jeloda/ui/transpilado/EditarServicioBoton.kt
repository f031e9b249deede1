/*
 * Renders the small green Editar button shown in a service row. Its only behaviour is the click,
 * which passes the row's item and all of the screen's API, scope, filter, paging, loading and list
 * state to CargarServicioParaEditar; the button holds no state and starts no work of its own.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Declared on RowScope, so it can only be placed inside a Row's content; the caller owns every
 * state holder passed in.
 */
@Composable
private fun RowScope.EditarServicioBoton(
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    totalRecords: MutableIntState,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    rawPayload: MutableState<JsonObject>,
    itemsList: MutableState<List<JsonObject>>,
    kpisObj: MutableState<JsonObject>
) {
    // Arguments are passed by position in an order that differs from this function's parameter
    // list (isReportArchetype and the loading flags come before the filters), so when either
    // signature changes the order must follow CargarServicioParaEditar's declaration.
    FilledTonalButton(
        onClick = {
            CargarServicioParaEditar(
                item,
                scope,
                api,
                idEmpresa,
                idSucursal,
                context,
                isReportArchetype,
                isLoadingMore,
                isLoading,
                ordenLista,
                fechaDesde,
                fechaHasta,
                search,
                filtroEstado,
                rawPayload,
                currentPage,
                totalPages,
                itemsList,
                totalRecords,
                kpisObj
            )
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = toneGreen.copy(alpha = 0.14f),
            contentColor = toneGreen
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) {
        // The content description is null, so the icon is decorative and the Editar text beside it
        // gives the button its label for accessibility.
        Icon(Icons.Default.Edit, null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(5.dp))
        Text("Editar", fontWeight = FontWeight.Bold, fontSize = 11.sp)
    }
}
