package com.zentavan.jeloda.ui.pos

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.zentavan.jeloda.data.model.InventarioPosItem

/**
 * The delegate keeps one DataStore per process for this file, as DataStore requires.
 */
internal val Application.posDataStore: DataStore<Preferences> by preferencesDataStore(name = "pos_carrito")

// Price-list entries combine the inventory id and the list id into one key
internal fun composedId(item: InventarioPosItem): Long =
    if (item.tipo == "lista") item.idInventario * 100_000_000L + (item.idLista ?: 0L) else item.idInventario
