/*
 * Turns a per-item key function into an index-based key lookup over the list.
 */
package com.zentavan.jeloda.ui.hospedaje

internal class ConsumosMinibarItemKey(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
