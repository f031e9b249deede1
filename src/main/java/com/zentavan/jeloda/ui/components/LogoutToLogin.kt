package com.zentavan.jeloda.ui.components

import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.SessionManager

// Clears the session, then goes to login and drops the home shell from the back stack
internal suspend fun logoutToLogin(
    sessionManager: SessionManager,
    navController: NavController?
) {
    sessionManager.clearSession()
    // With a null navController, only the session is cleared and no navigation happens.
    navController?.navigate("login") {
        popUpTo("home_shell") { inclusive = true }
    }
}
