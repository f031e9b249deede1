package com.zentavan.jeloda.ui.dashboard

import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication

private suspend fun logout(app: JelodaApplication, navController: NavController) {
    app.sessionManager.clearSession()
    // Popping home_shell inclusive keeps Back on the login screen from returning to it.
    navController.navigate("login") { popUpTo("home_shell") { inclusive = true } }
}
