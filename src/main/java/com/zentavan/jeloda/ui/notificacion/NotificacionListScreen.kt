package com.zentavan.jeloda.ui.notificacion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.components.EmptyState

/** The user's notifications (the local copy the fetch keeps), the unread count and mark-read. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificacionListScreen(
    idSucursal: Long?,
    navController: NavController,
    notificacionViewModel: NotificacionViewModel
) {
    val notificaciones by notificacionViewModel.notificacionesList.collectAsState()
    val syncState by notificacionViewModel.syncState.collectAsState()
    val uiState by notificacionViewModel.uiState.collectAsState()

    LaunchedEffect(idSucursal) { notificacionViewModel.loadNotificaciones(idSucursal) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Notificaciones") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                },
                actions = {
                    TextButton(onClick = { notificacionViewModel.markAllAsRead(idSucursal) }) { Text("Marcar todas") }
                }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            Text("No leídas: ${notificaciones.count { it.leido == "NO" }}", fontWeight = FontWeight.Bold)
            (syncState as? NetworkResult.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
            when (val state = uiState) {
                is NotificacionUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                is NotificacionUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            if (notificaciones.isEmpty()) {
                EmptyState("No tienes notificaciones")
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(notificaciones, key = { it.id }) { notificacion ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(notificacion.titulo, fontWeight = if (notificacion.leido == "NO") FontWeight.Bold else FontWeight.Normal)
                                    Text(notificacion.mensaje, style = MaterialTheme.typography.bodySmall)
                                    Text(notificacion.fechaCreacion ?: "", style = MaterialTheme.typography.labelSmall)
                                }
                                if (notificacion.leido == "NO") {
                                    TextButton(
                                        onClick = { notificacionViewModel.markAsRead(notificacion.id) },
                                        modifier = Modifier.semantics { contentDescription = "Marcar leída ${notificacion.titulo}" }
                                    ) { Text("Leída") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
