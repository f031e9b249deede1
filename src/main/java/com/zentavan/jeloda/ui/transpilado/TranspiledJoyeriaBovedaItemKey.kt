package com.zentavan.jeloda.ui.transpilado

// Resolves the key of a list item from its index, as itemsIndexed expects.
internal class TranspiledJoyeriaBovedaItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws; the key function sees both index and item.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
