package com.zentavan.jeloda.ui.transpilado

// Builds the list key from the index and the item at that index
class VehiculoItemsIndexedKey(
    private val key: (Int, Any?) -> Any?, private val items: List<Any?>
) : Function1<Int, Any?> {
/**
 * The index must lie within items, or the lookup throws.
 */
override operator fun invoke(index: Int): Any? = key(index, items[index])
}
