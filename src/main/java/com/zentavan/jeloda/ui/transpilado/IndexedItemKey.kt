package com.zentavan.jeloda.ui.transpilado

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Key lookup for itemsIndexed: maps a list index to key(index, item).
class IndexedItemKey(
  private val key: Function2<Int, Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any> {
  /**
   * Index must be within items, or the list lookup throws.
   */
  override fun invoke(index: Int): Any {
    return this.key.invoke(index, this.items[index])
  }
}
