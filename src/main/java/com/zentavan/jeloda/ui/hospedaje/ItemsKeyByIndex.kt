/*
 * Maps a list index to the key computed for that item.
 */
package com.zentavan.jeloda.ui.hospedaje

private class ItemsKeyByIndex(private val items: List<*>, private val key: (Any?) -> Any?) : (Int) -> Any? {
        override fun invoke(index: Int): Any? = key(items[index])
    }
