/*
 * Writes the given cart JSON under the view model's cart key, for use as a DataStore edit block.
 */
package com.zentavan.jeloda.ui.pos

import androidx.datastore.preferences.core.MutablePreferences

internal class PersistCarritoEdit(private val viewModel: POSViewModel, private val json: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[viewModel.CARRITO_KEY] = json
    }
}
