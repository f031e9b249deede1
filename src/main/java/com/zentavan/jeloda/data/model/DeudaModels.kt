/*
 * Computes how many whole days have passed since a yyyy-MM-dd due date, relative to the current
 * time.
 */
package com.zentavan.jeloda.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun calcularDiasMoraInternal(fechaVencStr: String?): Int {
    // Null, blank or "--" input means there is no due date, so it returns zero.
    if (fechaVencStr.isNullOrBlank() || fechaVencStr == "--") return 0
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Parsear solo fecha si viene con hora (T o espacio)
        val soloFecha = fechaVencStr.take(10)
        val fechaVenc = sdf.parse(soloFecha) ?: return 0
        val hoy       = Date()
        // Integer division floors the millisecond gap, so a date due yesterday, checked at noon
        // today (36 h), gives 1.
        val diff      = ((hoy.time - fechaVenc.time) / (1000L * 60 * 60 * 24)).toInt()
        // Future dates clamp to 0, and so does unparseable input through the catch.
        if (diff > 0) diff else 0
    } catch (e: Exception) {
        0
    }
}
