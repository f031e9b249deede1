package com.zentavan.jeloda.utils

import java.text.NumberFormat
import java.util.Locale

/**
 * Utilidad para formatear moneda en COP (Peso Colombiano).
 * Formato sin decimales.
 */
object CurrencyFormatter {

    private val localeCOP = Locale("es", "CO")
    /**
     * Zero fraction digits rounds to whole pesos using half-even rounding, so 1500.5 shows as 1500
     * and 1501.5 as 1502.
     */
    private val formatter: NumberFormat = NumberFormat.getCurrencyInstance(localeCOP).apply {
        minimumFractionDigits = 0
        maximumFractionDigits = 0
    }

    /**
     * Formatea un valor numerico como moneda COP.
     * @param amount Monto en pesos colombianos
     * @return String formateado
     */
    fun formatCOP(amount: Double): String {
        return formatter.format(amount)
    }

    /**
     * Formatea un valor numerico como moneda COP.
     * @param amount Monto en pesos colombianos
     * @return String formateado
     */
    fun formatCOP(amount: Long): String {
        return formatter.format(amount)
    }
}
