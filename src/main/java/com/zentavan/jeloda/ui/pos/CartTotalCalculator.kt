/*
 * Subtracts the discount from the summed item totals, never going below zero; for example, 30
 * minus 50 gives 0.
 */
package com.zentavan.jeloda.ui.pos

internal class CartTotalCalculator {
    suspend operator fun invoke(cart: List<CartItem>, desc: Double): Double =
        (cart.sumOf { it.totalItem } - desc).coerceAtLeast(0.0)
}
