/*
 * Holds the form input and two request states for a two-step password recovery: first asking for a
 * recovery email, then setting a new password with a token. The UI writes fields through the three
 * change setters, then calls requestRecovery or changePassword. Each checks the trimmed input
 * locally and either publishes an Error at once or collects a repository flow, mapping each
 * NetworkResult to the matching UiState.
 */
package com.zentavan.jeloda.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.repository.AuthRepository
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.Validators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasswordRecoveryViewModel(private val authRepository: AuthRepository) : ViewModel() {
    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    private val _token = MutableStateFlow("")
    val token: StateFlow<String> = _token.asStateFlow()

    private val _newPassword = MutableStateFlow("")
    val newPassword: StateFlow<String> = _newPassword.asStateFlow()

    private val _recoveryState = MutableStateFlow<UiState<String>>(UiState.Idle)
    val recoveryState: StateFlow<UiState<String>> = _recoveryState.asStateFlow()

    private val _resetState = MutableStateFlow<UiState<String>>(UiState.Idle)
    val resetState: StateFlow<UiState<String>> = _resetState.asStateFlow()

    fun onEmailChanged(value: String) { _email.value = value }
    fun onTokenChanged(value: String) { _token.value = value }
    fun onNewPasswordChanged(value: String) { _newPassword.value = value }

    fun requestRecovery() {
        val currentEmail = _email.value.trim()
        if (!Validators.isValidEmail(currentEmail)) {
            _recoveryState.value = UiState.Error("Por favor ingrese un correo válido.")
            return
        }

        // Each call starts a new collection in viewModelScope, which is cancelled when the
        // ViewModel is cleared; repeated calls run parallel collections that all write the same
        // state.
        viewModelScope.launch {
            authRepository.requestPasswordRestore(currentEmail).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _recoveryState.value = UiState.Loading
                    is NetworkResult.Success -> _recoveryState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _recoveryState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun changePassword() {
        val currentToken = _token.value.trim()
        val currentPassword = _newPassword.value.trim()

        // The token is checked first, so with both fields empty only the token error is shown.
        if (currentToken.isBlank()) {
            _resetState.value = UiState.Error("El token es obligatorio.")
            return
        }
        if (!Validators.isValidPassword(currentPassword)) {
            _resetState.value = UiState.Error("La contraseña debe tener al menos 6 caracteres.")
            return
        }

        viewModelScope.launch {
            authRepository.changePassword(currentToken, currentPassword).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _resetState.value = UiState.Loading
                    is NetworkResult.Success -> _resetState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _resetState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * The input fields keep their values; only the two request states go back to Idle.
     */
    fun clearStates() {
        _recoveryState.value = UiState.Idle
        _resetState.value = UiState.Idle
    }
}
