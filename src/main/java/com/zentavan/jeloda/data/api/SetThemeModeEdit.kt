/*
 * Edit block for DataStore that stores the mode string under THEME_MODE exactly as given and
 * leaves other keys alone.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.MutablePreferences

internal class SetThemeModeEdit(
    private val mode: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SessionManager.THEME_MODE] = mode
    }
}
