/*
 * Drives the login screen: the UI pushes field edits into the email and password flows, calls
 * login, and observes loginState. Login validates the input locally, then collects the
 * repository's login flow. A response with both a token and user data starts a second flow that
 * checks the company's payment status. The session is saved and Success emitted only when that
 * check succeeds with a status other than "vencido". clearState sets Idle again so an old result
 * is not shown twice.
 */
package com.zentavan.jeloda.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.LoginResponseData
import com.zentavan.jeloda.data.repository.AuthRepository
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.Validators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    /**
     * Every outcome of login and checkPaymentStatus ends up here, so the screen observes this one
     * flow rather than the repository results.
     */
    private val _loginState = MutableStateFlow<UiState<LoginResponseData>>(UiState.Idle)
    val loginState: StateFlow<UiState<LoginResponseData>> = _loginState.asStateFlow()

    fun onEmailChanged(value: String) { _email.value = value }
    fun onPasswordChanged(value: String) { _password.value = value }

    fun login() {
        val emailStr = _email.value.trim()
        val passStr = _password.value.trim()

        // A validation failure sets Error and returns before any coroutine starts, so bad input
        // never reaches the network.
        if (!Validators.isValidEmail(emailStr)) {
            _loginState.value = UiState.Error("Por favor ingrese un correo electrónico válido.")
            return
        }
        if (!Validators.isValidPassword(passStr)) {
            _loginState.value = UiState.Error("La contraseña debe tener al menos 6 caracteres.")
            return
        }

        viewModelScope.launch {
            authRepository.login(emailStr, passStr).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        _loginState.value = UiState.Loading
                    }
                    is NetworkResult.Success -> {
                        val loginData = result.data
                        // The user sits nested in the response's data. The token comes from the
                        // response, or, when that is null, from the one sessionManager already
                        // holds, read on Dispatchers.IO because that read blocks.
                        val user = loginData.data
                        // Use the token from the response body, otherwise the stored one
                        val token = loginData.token ?: withContext(Dispatchers.IO) { sessionManager.getJwtTokenBlocking() }

                        // A missing token or user is reported as an invalid server response, and
                        // the payment check is skipped.
                        if (token != null && user != null) {
                            // This launches its own coroutine, so the login flow's collect is not
                            // suspended while the payment check runs.
                            checkPaymentStatus(token, user)
                        } else {
                            _loginState.value = UiState.Error("Respuesta de servidor inválida.")
                        }
                    }
                    is NetworkResult.Error -> {
                        _loginState.value = UiState.Error(result.message)
                    }
                }
            }
        }
    }

    private fun checkPaymentStatus(token: String, user: LoginResponseData) {
        viewModelScope.launch {
            // Verificamos el estado del pago de la empresa
            authRepository.getPaymentStatus(user.idEmpresa).collect { payResult ->
                when (payResult) {
                    is NetworkResult.Loading -> {
                        _loginState.value = UiState.Loading
                    }
                    is NetworkResult.Success -> {
                        val paymentStatus = payResult.data.status
                        // This is an exact, case-sensitive match, so any other status, including
                        // an unexpected one, lets the login through.
                        if (paymentStatus == "vencido") {
                            _loginState.value = UiState.Error("Su suscripción ha expirado. Por favor, realice el pago en el portal web.")
                        } else {
                            // Guardar sesión completa
                            sessionManager.saveSession(
                                token,
                                user.id,
                                user.correo,
                                user.nombre,
                                user.rol,
                                user.idEmpresa,
                                user.idSucursal
                            )
                            // The session is written before Success is emitted, so code reacting
                            // to Success can read it.
                            _loginState.value = UiState.Success(user)
                        }
                    }
                    is NetworkResult.Error -> {
                        _loginState.value = UiState.Error("No se pudo verificar el estado de suscripción: ${payResult.message}")
                    }
                }
            }
        }
    }

    /**
     * This resets to Idle so a handled Success or Error is not acted on again when the screen
     * observes the flow anew.
     */
    fun clearState() {
        _loginState.value = UiState.Idle
    }
}
