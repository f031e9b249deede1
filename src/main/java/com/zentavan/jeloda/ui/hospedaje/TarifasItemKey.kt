/*
 * Maps a list index to the key computed for the rate at that position.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject

class TarifasItemKey(
    private val key: (JsonObject) -> Any?,
    private val items: List<JsonObject>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
