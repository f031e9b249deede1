/*
 * Suspends while the session manager records the theme mode as "LIGHT".
 */
package com.zentavan.jeloda.ui.usuario

import com.zentavan.jeloda.data.api.SessionManager

suspend fun setLightThemeMode(sessionManager: SessionManager) {
    sessionManager.setThemeMode("LIGHT")
}
