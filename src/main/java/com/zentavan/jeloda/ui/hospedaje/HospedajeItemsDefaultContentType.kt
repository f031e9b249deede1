package com.zentavan.jeloda.ui.hospedaje

// Default content type for list items: none.
object HospedajeItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores the item and always returns null, even for null items.
     */
    override fun invoke(item: Any?): Any? = null
}
