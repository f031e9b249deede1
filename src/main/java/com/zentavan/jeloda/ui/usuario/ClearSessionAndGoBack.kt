/*
 * Clears the stored session, then calls onBackClick; if clearing throws, the callback never runs.
 */
package com.zentavan.jeloda.ui.usuario

import com.zentavan.jeloda.data.api.SessionManager

suspend fun clearSessionAndGoBack(
    sessionManager: SessionManager,
    onBackClick: () -> Unit
) {
    sessionManager.clearSession()
    onBackClick()
}
