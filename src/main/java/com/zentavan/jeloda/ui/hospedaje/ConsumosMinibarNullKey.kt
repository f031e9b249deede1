/*
 * A key function that ignores its argument and always returns null.
 */
package com.zentavan.jeloda.ui.hospedaje

internal object ConsumosMinibarNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
