/*
 * Maps a list index to the content type computed for the rate at that position; an index outside
 * the list throws.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject

class TarifasItemContentType(
    private val contentType: (JsonObject) -> Any?,
    private val items: List<JsonObject>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
