/*
 * Builds the shared screens for a catalogue list of any item type T. The caller passes the list
 * state, the search text, the callbacks and a row renderer. The body follows `state`: a spinner,
 * an error with retry, an empty message, or a lazy list with one `row` per item. Save and delete
 * results in `actionState` appear as a snackbar, and `onActionShown` is called afterwards.
 * CatalogoRow draws an entry with edit and delete buttons. CatalogoEditor is the form card, and
 * NombreEditor builds a one-field form on it; either can fill the `editor` slot.
 */
package com.zentavan.jeloda.ui.productos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState

/**
 * What the category, subcategory and brand lists share: the top bar, the search field, the button
 * for a new entry, the [editor] of the entry being created or edited (above the list, when there
 * is one), the list state, and the view model's save/delete result as a snackbar (cleared through
 * [onActionShown] once shown).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> CatalogoListFrame(
    title: String,
    nuevoLabel: String,
    navController: NavController,
    searchQuery: String,
    onSearch: (String) -> Unit,
    onNuevo: () -> Unit,
    state: NetworkResult<List<T>>,
    emptyMessage: String,
    onRetry: () -> Unit,
    actionState: NetworkResult<String>?,
    onActionShown: () -> Unit,
    editor: (@Composable () -> Unit)?,
    row: @Composable (T) -> Unit
) {
    // Remembered so the host, and any snackbar it is showing, survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect restarts for each new actionState. If the value changes while a snackbar is up,
    // the old run is cancelled and its onActionShown is skipped.
    LaunchedEffect(actionState) {
        val message = when (actionState) {
            is NetworkResult.Success -> actionState.data
            is NetworkResult.Error -> actionState.message
            else -> null
        }
        // Null and Loading give no message, so they show nothing and nothing is cleared.
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so onActionShown
            // runs only after the message has been shown.
            snackbarHostState.showSnackbar(message)
            onActionShown()
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Atrás")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = onNuevo,
                icon = { Icon(Icons.Rounded.AddCircleOutline, null) },
                text = { Text(nuevoLabel, fontWeight = FontWeight.ExtraBold) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = onSearch,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                label = { Text("Buscar") },
                leadingIcon = { Icon(Icons.Rounded.Search, null) },
                singleLine = true
            )
            // When an editor is given, it sits between the search field and the list. A null
            // editor adds nothing.
            editor?.invoke()
            // A Loading state fills the remaining space with a centred spinner.
            when (state) {
                is NetworkResult.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                is NetworkResult.Error -> ErrorState(message = state.message, onRetry = onRetry)
                is NetworkResult.Success -> if (state.data.isEmpty()) {
                    EmptyState(message = emptyMessage)
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Items are composed by position, and each one is drawn only through the
                        // caller's row.
                        items(state.data) { row(it) }
                    }
                }
            }
        }
    }
}

/** One entry: its name, an optional second line, and edit and delete buttons. */
@Composable
internal fun CatalogoRow(nombre: String, detalle: String?, onEdit: () -> Unit, onDelete: () -> Unit) {
    // With a null detalle, the card shows only the name.
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(nombre, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                detalle?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // The row only reports taps. Editing and deleting, including any confirmation, belong
            // to the caller.
            IconButton(onClick = onEdit) { Icon(Icons.Rounded.Edit, "Editar", tint = MaterialTheme.colorScheme.primary) }
            IconButton(onClick = onDelete) { Icon(Icons.Rounded.DeleteOutline, "Eliminar", tint = MaterialTheme.colorScheme.error) }
        }
    }
}

/** The create/edit form of an entry: its fields, then "Cancelar" and "Guardar". */
@Composable
internal fun CatalogoEditor(titulo: String, onGuardar: () -> Unit, onCancelar: () -> Unit, fields: @Composable () -> Unit) {
    // The caller's fields go between the title and the buttons. Saving only calls onGuardar;
    // nothing here reads or checks the fields.
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(titulo, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            fields()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onCancelar) { Text("Cancelar") }
                Button(onClick = onGuardar) { Text("Guardar") }
            }
        }
    }
}

/** The create/edit form of a category or brand: one name field; [onGuardar] gets the text. */
@Composable
internal fun NombreEditor(titulo: String, inicial: String, onGuardar: (String) -> Unit, onCancelar: () -> Unit) {
    // Keyed on titulo and inicial, so opening another entry or switching to a new one resets the
    // text. For example, going from editing "Bebidas" to a blank new form clears it. Recomposing
    // with the same keys keeps what was typed.
    var nombre by remember(titulo, inicial) { mutableStateOf(inicial) }
    // The text is passed exactly as typed, without trimming or an empty check.
    CatalogoEditor(titulo, onGuardar = { onGuardar(nombre) }, onCancelar = onCancelar) {
        OutlinedTextField(value = nombre, onValueChange = { nombre = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Nombre") }, singleLine = true)
    }
}
