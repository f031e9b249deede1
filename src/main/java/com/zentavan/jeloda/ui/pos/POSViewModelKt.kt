package com.zentavan.jeloda.ui.pos

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.zentavan.jeloda.data.model.InventarioPosItem

/**
 * The delegate keeps one DataStore per process for this file, as DataStore requires.
 */
private val Application.posDataStore: DataStore<Preferences> by preferencesDataStore(name = "pos_carrito")

// Price-list entries combine the inventory id and the list id into one key
private fun InventarioPosItem.composedId(): Long =
    if (tipo == "lista") idInventario * 100_000_000L + (idLista ?: 0L) else idInventario
