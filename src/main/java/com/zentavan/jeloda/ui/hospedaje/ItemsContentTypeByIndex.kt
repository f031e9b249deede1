/*
 * Maps a list index to the content type of that item.
 */
package com.zentavan.jeloda.ui.hospedaje

private class ItemsContentTypeByIndex(private val items: List<*>, private val ct: (Any?) -> Any?) : (Int) -> Any? {
        override fun invoke(index: Int): Any? = ct(items[index])
    }
