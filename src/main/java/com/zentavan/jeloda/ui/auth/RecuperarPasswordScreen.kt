/*
 * Both overloads share one form. The stateless overload renders an email field, the recovery
 * status and the send button from PasswordRecoveryViewModel, while the NavController overload only
 * supplies callbacks. Pressing Enviar calls requestRecovery. The link to the second step is
 * composed only when recoveryState is Success and a callback exists, so it stays hidden after an
 * error or while loading.
 */
package com.zentavan.jeloda.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.ViewModelFactory

/**
 * Route form: Back pops this entry and returns to login; once the code is sent, the second step
 * (the code and the new password) is the "cambiar_password" route.
 */
@Composable
fun RecuperarPasswordScreen(navController: NavController) {
    // cambiar_password is pushed on top without popping, so Back from that screen returns here.
    RecuperarPasswordScreen(
        onBack = { navController.popBackStack() },
        onCodigoRecibido = { navController.navigate("cambiar_password") }
    )
}

/** Asks the server to send a password-restore message to the typed email. */
@Composable
fun RecuperarPasswordScreen(onBack: () -> Unit, onCodigoRecibido: (() -> Unit)? = null) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: PasswordRecoveryViewModel = viewModel(factory = ViewModelFactory { PasswordRecoveryViewModel(app.authRepository) })
    val email by viewModel.email.collectAsState()
    val recoveryState by viewModel.recoveryState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text(text = "Recuperar contraseña", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = email,
            onValueChange = viewModel::onEmailChanged,
            label = { Text("Correo electrónico") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Success data is a String shown as confirmation text, and Error shows its message in the
        // error color.
        when (val state = recoveryState) {
            is UiState.Loading -> CircularProgressIndicator()
            is UiState.Success -> Text(text = state.data, color = MaterialTheme.colorScheme.primary)
            is UiState.Error -> Text(text = state.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
        // The button is disabled only during Loading, so after a Success or an Error, pressing it
        // again calls requestRecovery again.
        Button(
            onClick = viewModel::requestRecovery,
            enabled = recoveryState !is UiState.Loading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Enviar")
        }
        // When a caller leaves onCodigoRecibido as its default null, this button never appears,
        // even after a Success.
        if (recoveryState is UiState.Success && onCodigoRecibido != null) {
            TextButton(onClick = onCodigoRecibido) {
                Text("Ya tengo el código")
            }
        }
        TextButton(onClick = onBack) {
            Text("Volver")
        }
    }
}
