/*
 * Turns an (index, item) key function into an index-only key lookup over the captured list.
 */
package com.zentavan.jeloda.ui.transpilado

// CALLBACK key de LazyColumn items()
class TranspiledItemsKey<T>(private val key: (Int, T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
