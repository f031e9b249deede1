/*
 * Edit block for DataStore that writes only the JWT token key; every other stored key keeps its
 * value.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveTokenOnlyEdit(
    private val token: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SessionManager.JWT_TOKEN] = token
    }
}
