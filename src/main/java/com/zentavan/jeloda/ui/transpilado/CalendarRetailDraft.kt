/*
 * Immutable value holding one retail item's ids, name, prices, iva and a quantity that defaults to
 * 1.
 */
package com.zentavan.jeloda.ui.transpilado

data class CalendarRetailDraft(val productId: Long, val inventarioId: Long, val name: String, val price: Double, val iva: Double, val purchasePrice: Double = 0.0, val quantity: Int = 1)
