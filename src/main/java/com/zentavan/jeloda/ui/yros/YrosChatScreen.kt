/*
 * Renders the assistant chat held by YrosViewModel. The message list comes from the messages flow,
 * while chatState, a NetworkResult, drives the typing line, the send error and whether the send
 * button is enabled. Errors from historyState get a line of their own. Both the suggestion chips
 * and the send button go through the local `enviar`. The top bar can reload the history or clear
 * the chat through the view model.
 */
package com.zentavan.jeloda.ui.yros

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult

/**
 * The assistant chat of this session: its messages (kept in Room), the suggestion chips, a message
 * field, the sending state, reloading the history from the server and clearing the chat.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YrosChatScreen(
    viewModel: YrosViewModel,
    onBack: () -> Unit
) {
    // Redrawn each time the view model publishes a new list; the screen never edits it itself.
    val messages by viewModel.messages.collectAsState()
    val chatState by viewModel.chatState.collectAsState()
    val historyState by viewModel.historyState.collectAsState()
    var texto by remember { mutableStateOf("") }

    // The view model asked for the history when it was made, maybe before the session; ask again.
    LaunchedEffect(Unit) { viewModel.loadHistory() }

    // Every text is handed to sendMessage, even a blank one; the field is cleared only when the
    // text is not blank. A chip sends its own text, so tapping one after typing "hola" sends the
    // chip text and erases "hola" from the field.
    val enviar = { mensaje: String ->
        viewModel.sendMessage(mensaje)
        if (mensaje.isNotBlank()) texto = ""
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Yros", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.loadHistory() }) {
                        Icon(Icons.Rounded.Refresh, contentDescription = "Recargar historial")
                    }
                    IconButton(onClick = { viewModel.clearChat() }) {
                        Icon(Icons.Rounded.DeleteSweep, contentDescription = "Limpiar chat")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) gives the list all the leftover height, keeping the chips and the input
            // row at the bottom.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // With no messages, a hint is shown as the list's only item.
                if (messages.isEmpty()) {
                    item { Text("Pregúntale a Yros por las cifras de tu negocio", modifier = Modifier.padding(vertical = 16.dp)) }
                }
                // Uses the id, or the timestamp when the id is null; two keyless messages with the
                // same timestamp would collide, and LazyColumn requires unique keys.
                items(messages, key = { it.id ?: it.timestamp }) { message ->
                    val mio = message.role == "user"
                    // Only the role "user" is drawn on the right in the primary colour; every
                    // other role goes on the left.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (mio) Arrangement.End else Arrangement.Start) {
                        Card(
                            modifier = Modifier.widthIn(max = 320.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (mio) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                            )
                        ) {
                            Text(message.content, modifier = Modifier.padding(12.dp))
                        }
                    }
                }
            }
            // Success and any other state draw nothing here, so a finished reply leaves no status
            // line.
            when (val state = chatState) {
                is NetworkResult.Loading -> Text("Yros está escribiendo...", style = MaterialTheme.typography.bodySmall)
                is NetworkResult.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> Unit
            }
            (historyState as? NetworkResult.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Read as a plain property, not a flow, so it is only picked up again when this
                // screen recomposes.
                items(viewModel.suggestions) { sugerencia ->
                    SuggestionChip(onClick = { enviar(sugerencia) }, label = { Text(sugerencia) })
                }
            }
            Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = texto,
                    onValueChange = { texto = it },
                    label = { Text("Escribe tu mensaje") },
                    modifier = Modifier.weight(1f)
                )
                // Disabled only while chatState is Loading; the suggestion chips have no such
                // check.
                IconButton(onClick = { enviar(texto) }, enabled = chatState !is NetworkResult.Loading) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Enviar")
                }
            }
        }
    }
}
