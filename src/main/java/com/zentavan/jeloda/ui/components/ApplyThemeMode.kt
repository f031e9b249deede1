/*
 * Stores the chosen theme mode string through the session manager.
 */
package com.zentavan.jeloda.ui.components

import com.zentavan.jeloda.data.api.SessionManager

internal suspend fun applyThemeMode(sessionManager: SessionManager, next: String) {
    sessionManager.setThemeMode(next)
}
