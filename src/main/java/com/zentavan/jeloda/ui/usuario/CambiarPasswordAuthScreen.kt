/*
 * Lets the signed-in user change their own password. Two masked fields collect the current and the
 * new password, and the button hands both to the shared UsuarioViewModel together with the
 * session's user id. That id arrives from SessionManager as a flow that starts at null, so the
 * button does nothing until a value has been emitted. The view model's saving flag drives the
 * button's spinner, and its action message is shown under the fields until the screen leaves
 * composition.
 */
package com.zentavan.jeloda.ui.usuario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.ui.components.LoadingButton

/** The session user changes the own password; the server checks the current one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CambiarPasswordAuthScreen(
    viewModel: UsuarioViewModel,
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    // Starts as null before the session flow emits; while it is null the button's click returns
    // without calling the view model.
    val userId by sessionManager.userId.collectAsState(initial = null)
    val actionMessage by viewModel.actionMessage.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    // Kept with plain remember, so the typed text survives recomposition but not a rebuild of the
    // composition, such as leaving and reopening the screen.
    var actual by remember { mutableStateOf("") }
    var nueva by remember { mutableStateOf("") }

    // The view model is shared with the profile and user screens: a message left here is cleared.
    DisposableEffect(Unit) { onDispose { viewModel.clearActionMessage() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cambiar Contraseña") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(actual, { actual = it }, label = { Text("Contraseña actual") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            OutlinedTextField(nueva, { nueva = it }, label = { Text("Nueva contraseña") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            actionMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
            // The same id goes in as the user whose password changes and as the acting user, which
            // is how the own-password case differs from the administrator reset. The trailing
            // lambda empties both fields once the view model invokes it. No length or match check
            // is made before the call.
            LoadingButton(text = "Actualizar Contraseña", isLoading = isSaving, onClick = {
                val id = userId ?: return@LoadingButton
                viewModel.cambiarPasswordUsuario(id, actual, nueva, id) { actual = ""; nueva = "" }
            })
        }
    }
}
