package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Kullanıcı bilgilerini [MutablePreferences] içine yazan düzenleyici; boş metinler
 * ve pozitif olmayan kullanıcı kimliği yazılmaz.
 */
fun userInfoEditor(
    name: String?, role: String?, email: String?, userId: Long?
): suspend (MutablePreferences) -> Unit = {
    if (!name.isNullOrBlank()) it[SessionManager.USER_NAME] = name
    if (!role.isNullOrBlank()) it[SessionManager.USER_ROLE] = role
    if (!email.isNullOrBlank()) it[SessionManager.USER_EMAIL] = email
    if (userId != null && userId > 0L) it[SessionManager.USER_ID] = userId
}
