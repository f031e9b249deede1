/*
 * Removes the saved cart entry from preferences inside a DataStore edit, which clears the
 * persisted cart.
 */
package com.zentavan.jeloda.ui.pos

import androidx.datastore.preferences.core.MutablePreferences

internal class VaciarCarritoEdit(private val viewModel: POSViewModel) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(viewModel.CARRITO_KEY)
    }
}
