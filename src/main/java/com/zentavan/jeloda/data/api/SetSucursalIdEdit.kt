/*
 * Edit block for DataStore that overwrites SUCURSAL_ID with the given Long and leaves all other
 * keys as they were.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.MutablePreferences

internal class SetSucursalIdEdit(
    private val sucursalId: Long
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SessionManager.SUCURSAL_ID] = sucursalId
    }
}
