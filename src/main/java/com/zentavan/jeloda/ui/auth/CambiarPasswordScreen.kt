/*
 * Has two overloads. The NavController one maps the form's callbacks onto navigation, and the
 * callback one holds the form itself. The token, the new password and the reset status all come
 * from PasswordRecoveryViewModel flows. Typing goes through the view model's change handlers, and
 * the button calls changePassword. A Success status is observed through LaunchedEffect, which
 * hands control to the caller.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.ViewModelFactory

/** Route form: a completed change clears the back stack and opens login; Back pops this entry. */
@Composable
fun CambiarPasswordScreen(navController: NavController) {
    CambiarPasswordScreen(
        onPasswordChanged = {
            navController.navigate("login") {
                popUpTo(0) { inclusive = true }
            }
        },
        onBack = { navController.popBackStack() }
    )
}

/** Sets a new password with the token the user received; onPasswordChanged runs once on success. */
@Composable
fun CambiarPasswordScreen(onPasswordChanged: () -> Unit, onBack: () -> Unit) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    // The view model is scoped to the current ViewModelStoreOwner, so the typed token and password
    // survive recomposition.
    val viewModel: PasswordRecoveryViewModel = viewModel(factory = ViewModelFactory { PasswordRecoveryViewModel(app.authRepository) })
    val token by viewModel.token.collectAsState()
    val newPassword by viewModel.newPassword.collectAsState()
    val resetState by viewModel.resetState.collectAsState()

    // Keyed on resetState, the effect runs whenever the state object changes and invokes the
    // callback only for Success.
    LaunchedEffect(resetState) {
        if (resetState is UiState.Success) onPasswordChanged()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text(text = "Cambiar contraseña", style = MaterialTheme.typography.titleLarge)
        // Both fields are controlled by view model flows, so the text shown is whatever the change
        // handler stored, not the raw keystroke.
        OutlinedTextField(
            value = token,
            onValueChange = viewModel::onTokenChanged,
            label = { Text("Token") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = newPassword,
            onValueChange = viewModel::onNewPasswordChanged,
            label = { Text("Nueva contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        // Success data is a String shown as confirmation text, and Error shows its message. Idle
        // and other states add nothing.
        when (val state = resetState) {
            is UiState.Loading -> CircularProgressIndicator()
            is UiState.Success -> Text(text = state.data, color = MaterialTheme.colorScheme.primary)
            is UiState.Error -> Text(text = state.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
        // The button is disabled while the state is Loading, so changePassword cannot be called
        // again before the current attempt settles.
        Button(
            onClick = viewModel::changePassword,
            enabled = resetState !is UiState.Loading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Cambiar contraseña")
        }
        TextButton(onClick = onBack) {
            Text("Volver")
        }
    }
}
