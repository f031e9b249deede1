/*
 * The NavController overload turns the stateless form's callbacks into routes. The stateless
 * overload renders the form from LoginViewModel's email, password and loginState flows. Two
 * Animatables start at 0 and are driven by runRevealAnimations when the screen first composes.
 * Their values fade the whole scene and the card through alpha. A Success login state is consumed
 * by clearing it and passing its LoginResponseData to the caller.
 */
package com.zentavan.jeloda.ui.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.R
import com.zentavan.jeloda.data.model.LoginResponseData
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.ViewModelFactory

/** Login route form: navigates on its own through the controller. */
@Composable
fun LoginScreen(navController: NavController) {
    // The recovery route is pushed without popping anything, so Back from it returns to this
    // login.
    LoginScreen(
        onLoginSuccess = { usuario ->
            // Limpiar el grafo de navegación para que el usuario no pueda
            // volver al login con el botón Atrás.
            navController.navigate("home_shell") {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        },
        onRecuperarClave = { navController.navigate("recuperar_password") },
    )
}

/** Email and password form driven by LoginViewModel; reports the logged-in user once. */
@Composable
fun LoginScreen(onLoginSuccess: (LoginResponseData) -> Unit, onRecuperarClave: () -> Unit) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: LoginViewModel = viewModel(factory = ViewModelFactory { LoginViewModel(app.authRepository, app.sessionManager) })
    val email by viewModel.email.collectAsState()
    val password by viewModel.password.collectAsState()
    val loginState by viewModel.loginState.collectAsState()

    // Both values start at 0, and an alpha of 0 draws nothing, so the form stays invisible until
    // the animations raise these values.
    val sceneReveal = remember { Animatable(0f) }
    val cardReveal = remember { Animatable(0f) }
    // Keyed on Unit, the reveal runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { runRevealAnimations(sceneReveal, cardReveal) }

    // The state goes back to Idle before leaving, so a later return to this screen does not
    // navigate again.
    LaunchedEffect(loginState) {
        // loginState is copied into a local because a delegated property cannot be smart-cast to
        // Success.
        val state = loginState
        if (state is UiState.Success) {
            viewModel.clearState()
            onLoginSuccess(state.data)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .alpha(sceneReveal.value),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .alpha(cardReveal.value)
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.logo_jeloda),
                    contentDescription = "Jeloda",
                    modifier = Modifier.height(72.dp)
                )
                Text(text = "Iniciar sesión", style = MaterialTheme.typography.titleLarge)
                OutlinedTextField(
                    value = email,
                    onValueChange = viewModel::onEmailChanged,
                    label = { Text("Correo electrónico") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = password,
                    onValueChange = viewModel::onPasswordChanged,
                    label = { Text("Contraseña") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth()
                )
                // Success shows nothing here, because the effect above clears it and leaves the
                // screen.
                when (val state = loginState) {
                    is UiState.Loading -> CircularProgressIndicator()
                    is UiState.Error -> Text(text = state.message, color = MaterialTheme.colorScheme.error)
                    else -> {}
                }
                // The button is disabled during Loading, so login cannot be called again
                // mid-attempt.
                Button(
                    onClick = viewModel::login,
                    enabled = loginState !is UiState.Loading,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Ingresar")
                }
                TextButton(onClick = onRecuperarClave) {
                    Text("¿Olvidó su contraseña?")
                }
            }
        }
    }
}
