package com.zentavan.jeloda.ui.hospedaje

// Default content type for list items: always null
private object DefaultItemKey : (Any?) -> Any? {
    /**
     * The item is ignored, so every item maps to null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
