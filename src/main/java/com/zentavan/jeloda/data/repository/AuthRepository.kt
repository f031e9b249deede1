/*
 * Wraps each authentication and account call of ApiService in a cold Flow that emits
 * NetworkResult.Loading first and then a Success or an Error. The request runs only when the flow
 * is collected, and each new collection sends it again. A failure reported by the server becomes
 * an Error carrying the server's message or a Spanish fallback text, while a thrown exception
 * becomes an Error that also carries the exception. getPaymentStatus is the exception, since it
 * emits whatever response it receives as Success.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.ChangePasswordRequest
import com.zentavan.jeloda.data.model.LoginRequest
import com.zentavan.jeloda.data.model.LoginResponse
import com.zentavan.jeloda.data.model.LoginResponseData
import com.zentavan.jeloda.data.model.PaymentStatusResponse
import com.zentavan.jeloda.data.model.RestorePasswordRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AuthRepository(private val apiService: ApiService) {

    fun login(email: String, password: String): Flow<NetworkResult<LoginResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.login(LoginRequest(email, password))
            // Success means the status string equals "success" exactly, so any other value,
            // including a different letter case, is reported as an Error with response.message.
            if (response.status == "success") {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error(response.message))
            }
        } catch (e: Exception) {
            // localizedMessage can be null, and then the fixed text is shown instead; the
            // exception itself is kept so callers can inspect the cause.
            emit(NetworkResult.Error(
                e.localizedMessage ?: "Error desconocido al iniciar sesión",
                e
            ))
        }
    }


    fun verifyToken(): Flow<NetworkResult<LoginResponseData>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.verifyToken()
            // Both checks are needed, so a response with success true but null data still becomes
            // an Error, using the generic text when mensaje is null.
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error verificando sesión"))
            }
        } catch (e: Exception) {
            emit(
                NetworkResult.Error(
                    e.localizedMessage ?: "Error de red al verificar sesión",
                    e
                )
            )
        }
    }

    fun requestPasswordRestore(email: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.requestPasswordRestore(
                RestorePasswordRequest(email = email)
            )
            if (response.success) {
                // On success the server's mensaje is passed through as the result, so callers
                // receive a display string rather than a data object.
                emit(NetworkResult.Success(response.mensaje ?: "Solicitud enviada correctamente"))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error solicitando restauración"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.localizedMessage ?: "Error de red", e))
        }
    }

    /**
     * The token is passed in by the caller and sent in the request body along with the new
     * password.
     */
    fun changePassword(token: String, passwordNueva: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.changePassword(
                ChangePasswordRequest(
                    token = token,
                    passwordNueva = passwordNueva
                )
            )
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: "Contraseña cambiada correctamente"))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error cambiando contraseña"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.localizedMessage ?: "Error de red", e))
        }
    }

    fun getPaymentStatus(idEmpresa: Long): Flow<NetworkResult<PaymentStatusResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            // There is no status check, so any response that deserializes is emitted as Success
            // and callers must inspect its contents; only exceptions produce an Error.
            val response = apiService.getPaymentStatus(idEmpresa)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error(
                e.localizedMessage ?: "Error al verificar estado de pago",
                e
            ))
        }
    }}
