/*
 * Shows the signed-in user's name, email and role, read from SessionManager flows, and routes to
 * the password screen and, for administrators, to user management. Each flow starts at null, which
 * is shown as an empty line until a value arrives. The theme and logout buttons run helpers in the
 * screen's coroutine scope, so any work still running stops when the screen leaves composition.
 */
package com.zentavan.jeloda.ui.usuario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.SessionManager
import kotlinx.coroutines.launch

/**
 * The session user's profile: name, email and role; the way to change the own password, the user
 * administration (administrators), the theme mode and the logout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PerfilScreen(
    viewModel: UsuarioViewModel,
    sessionManager: SessionManager,
    onCambiarClave: () -> Unit,
    onUsuarios: () -> Unit,
    onBack: () -> Unit
) {
    // These flows are collected with null as the initial value, so the first frame shows three
    // empty lines.
    val nombre by sessionManager.userName.collectAsState(initial = null)
    val correo by sessionManager.userEmail.collectAsState(initial = null)
    val rol by sessionManager.userRole.collectAsState(initial = null)
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi Perfil") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(nombre ?: "", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(correo ?: "")
            Text(rol ?: "")
            Button(onClick = onCambiarClave, modifier = Modifier.fillMaxWidth()) { Text("Cambiar contraseña") }
            // An exact, case-sensitive string match; a null role or any other text hides the
            // button.
            if (rol == "ADMINISTRADOR") {
                OutlinedButton(onClick = onUsuarios, modifier = Modifier.fillMaxWidth()) { Text("Gestionar usuarios") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each tap launches its own coroutine, so repeated taps can run the helpers more
                // than once.
                TextButton(onClick = { scope.launch { setLightThemeMode(sessionManager) } }) { Text("Modo claro") }
                TextButton(onClick = { scope.launch { setDarkThemeMode(sessionManager) } }) { Text("Modo oscuro") }
            }
            // The helper receives onBack, so leaving this screen after the session is cleared is
            // up to that helper.
            TextButton(onClick = { scope.launch { clearSessionAndGoBack(sessionManager, onBack) } }) { Text("Cerrar sesión") }
        }
    }
}
