/*
 * A content-type function that gives every rate the same null type.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject

object TarifasNoContentType : (JsonObject) -> Nothing? {
    override fun invoke(item: JsonObject): Nothing? {
        return null
    }
}
