/*
 * Adapts a key function over index and item into an index-only function.
 */
package com.zentavan.jeloda.ui.transpilado

class ItemsIndexedLambda(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
