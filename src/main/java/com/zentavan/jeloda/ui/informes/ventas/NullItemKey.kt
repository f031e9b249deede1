/*
 * Key function that ignores its item and always returns null.
 */
package com.zentavan.jeloda.ui.informes.ventas

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
