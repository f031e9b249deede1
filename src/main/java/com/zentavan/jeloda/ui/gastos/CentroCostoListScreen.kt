/*
 * Shows the company's cost centres from viewModel.centrosCostoList, filtered by search text kept
 * locally, with a create form that opens inline above the search field. One GastoUiState feeds the
 * form while it is open and a status line under the search field while it is closed, and opening
 * the form resets that state first. Creation goes through registrarCentroCosto, whose callback
 * hides the form, and the refresh action reloads through loadCentrosCosto. The search text, the
 * form's visibility and the typed name live in remember state on this screen.
 */
package com.zentavan.jeloda.ui.gastos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.zentavan.jeloda.ui.gastos.`ComposableSingletons$CentroCostoListScreen` as Pieces

/** The company's cost centres, searched locally, and a form above the list that creates one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CentroCostoListScreen(navController: NavController) {
    // Every flow and call below goes through this one instance.
    val viewModel = gastoViewModel()
    val centrosCosto by viewModel.centrosCostoList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    var search by remember { mutableStateOf("") }
    // Despite its name, showDialog opens no dialog; it toggles the inline form card below.
    var showDialog by remember { mutableStateOf(false) }
    var nombre by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Pieces.`lambda$-2032466550`,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = Pieces.`lambda$910196970`)
                },
                actions = {
                    IconButton(onClick = { viewModel.loadCentrosCosto() }, content = Pieces.`lambda$1043872797`)
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { nombre = ""; viewModel.resetUiState(); showDialog = true },
                icon = Pieces.`lambda$635265190`,
                text = Pieces.`lambda$-1963678747`
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Card(modifier = Modifier.fillMaxWidth(), content = Pieces.`lambda$1280521323`)
            // The new cost centre's form opens in place, above the list.
            if (showDialog) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Pieces.`lambda$-411445863`()
                        OutlinedTextField(
                            value = nombre,
                            onValueChange = { nombre = it },
                            placeholder = Pieces.`lambda$-665136087`,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        (uiState as? GastoUiState.Error)?.let { Text(it.error, color = MaterialTheme.colorScheme.error) }
                        // The name is trimmed before it is sent, and the button is enabled only
                        // for a non-blank name while uiState is not Loading, which keeps a second
                        // press from going out while the first is pending.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The form closes only from registrarCentroCosto's callback; until
                            // then it stays open and any Error state shows above the buttons.
                            Button(
                                onClick = {
                                    if (nombre.isNotBlank()) viewModel.registrarCentroCosto(nombre.trim()) { showDialog = false }
                                },
                                enabled = nombre.isNotBlank() && uiState !is GastoUiState.Loading,
                                content = Pieces.`lambda$-604802259`
                            )
                            // Cancel hides the form without clearing nombre or uiState, while
                            // opening it from the floating button clears both first.
                            TextButton(onClick = { showDialog = false }, content = Pieces.`lambda$1316793470`)
                        }
                    }
                }
            }
            // The clear icon appears only while search is not empty; null leaves the trailing slot
            // empty.
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                placeholder = Pieces.`lambda$1068443396`,
                leadingIcon = Pieces.`lambda$-1282551995`,
                trailingIcon = if (search.isNotEmpty()) {
                    { IconButton(onClick = { search = "" }, content = Pieces.`lambda$-1603123969`) }
                } else null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // While the form is open, its own error line shows uiState, so this status line is
            // hidden to keep the same message from appearing twice.
            if (!showDialog) {
                when (val state = uiState) {
                    is GastoUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                    is GastoUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                    else -> Unit
                }
            }
            // Loading shows a spinner in place of the list and Error shows its message; the search
            // applies only to a loaded list.
            when (val result = centrosCosto) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    // This is a case-insensitive substring match on the trimmed search, and an
                    // empty or all-space search matches every centre because contains("") is true;
                    // for example, "ven" matches "Ventas" and "Eventos".
                    val shown = result.data.filter { it.centroCosto.contains(search.trim(), ignoreCase = true) }
                    // The message and the LazyColumn both appear; an empty LazyColumn just draws
                    // no rows.
                    if (shown.isEmpty()) Text("No hay centros de costo", modifier = Modifier.padding(16.dp))
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Rows are keyed by id, so Compose keeps each row's state with its centre
                        // when the filter changes the list.
                        items(shown, key = { it.id }) { centro ->
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                    modifier = Modifier.padding(12.dp),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Pieces.`lambda$-1490987910`()
                                    // weight(1f) gives the name the width left between the leading
                                    // piece and the badge.
                                    Text(centro.centroCosto, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                    Surface(
                                        color = MaterialTheme.colorScheme.primaryContainer,
                                        shape = MaterialTheme.shapes.small,
                                        content = Pieces.`lambda$1810332585`
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
