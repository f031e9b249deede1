package com.zentavan.jeloda.ui.inventario

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.utils.ViewModelFactory

/** The inventory screens' view model, one per destination, built from the application's repositories. */
@Composable
fun inventarioViewModel(): InventarioViewModel {
    val app = LocalContext.current.applicationContext as JelodaApplication
    return viewModel(factory = ViewModelFactory {
        InventarioViewModel(app.inventarioRepository, app.sucursalRepository, app.sessionManager, app.productoRepository)
    })
}

/** Back arrow and title. */
@Composable
fun InventarioHeader(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Volver") }
        Text(text = title, style = MaterialTheme.typography.titleLarge)
    }
}

/** One chip per branch, plus [allLabel] for no branch when given; [onSelect] gets null for that one. */
@Composable
fun SucursalChips(sucursales: List<Sucursal>, selected: Long?, onSelect: (Long?) -> Unit, allLabel: String? = "Todas") {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (allLabel != null) {
            FilterChip(selected = selected == null || selected == 0L, onClick = { onSelect(null) }, label = { Text(allLabel) })
        }
        sucursales.forEach { sucursal ->
            FilterChip(
                selected = selected == sucursal.id,
                onClick = { onSelect(sucursal.id) },
                label = { Text(sucursal.nombre ?: "Sucursal #${sucursal.id}") }
            )
        }
    }
}

/** The last create/update/delete's error, when it failed. */
@Composable
fun MutationError(state: NetworkResult<Any>?) {
    if (state is NetworkResult.Error) {
        Text(text = state.message, color = MaterialTheme.colorScheme.error)
    }
}

/** Whole numbers without decimals: 8.0 shows as "8", 2.5 as "2.5". */
fun cantidadTexto(value: Double): String = if (value == Math.floor(value)) value.toLong().toString() else value.toString()
