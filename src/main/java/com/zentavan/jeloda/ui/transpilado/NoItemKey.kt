package com.zentavan.jeloda.ui.transpilado

// Default content type of the lazy list items: none.
internal object NoItemKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item maps to null.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
