package com.zentavan.jeloda.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Utilidad para formatear fechas ISO a formato legible en espanol.
 */
object DateFormatter {

    /**
     * Order matters. parse() stops once the pattern is satisfied without requiring the whole
     * string, so longer patterns must come first. Otherwise "yyyy-MM-dd" would match a full
     * timestamp and drop its time. Patterns with a literal 'Z' are read as UTC. The rest use the
     * offset in the text, or the device's default zone if there is none.
     */
    private val datePatterns = listOf(
        // ISO 8601 con Z
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" to "UTC",
        "yyyy-MM-dd'T'HH:mm:ss'Z'" to "UTC",
        // ISO con offset
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" to null,
        "yyyy-MM-dd'T'HH:mm:ssXXX" to null,
        // Sin timezone
        "yyyy-MM-dd'T'HH:mm:ss.SSS" to null,
        "yyyy-MM-dd'T'HH:mm:ss" to null,
        // Formato simple
        "yyyy-MM-dd HH:mm:ss" to null,
        "yyyy-MM-dd" to null
    )

    // Formato de salida: "dd/MM/yyyy hh:mm a"
    private val localDateTimeFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale("es", "CO"))

    // Formato solo fecha: "dd/MM/yyyy"
    private val localDateFormat = SimpleDateFormat("dd/MM/yyyy", java.util.Locale("es", "CO"))

    /**
     * Parsea un string de fecha ISO a objeto Date.
     * Soporta multiples formatos; devuelve null si ninguno coincide.
     */
    fun parseIsoString(dateString: String?): Date? {
        if (dateString.isNullOrBlank()) return null

        val cleanStr = dateString.trim().replace(Regex("(:\\d{2}\\.\\d{3})\\d+"), "$1")

        for ((pattern, tz) in datePatterns) {
            try {
                // A new formatter is built for each attempt so the zone set for one pattern does
                // not carry over to the next.
                val sdf = SimpleDateFormat(pattern, java.util.Locale.US)
                if (tz != null) {
                    sdf.timeZone = TimeZone.getTimeZone(tz)
                }
                // A failed parse throws and moves on to the next pattern. The elvis operator
                // covers a null result from the platform type.
                return sdf.parse(cleanStr) ?: continue
            } catch (e: Exception) {
                continue
            }
        }
        return null
    }

    /**
     * Formatea una fecha ISO string a formato local de Colombia.
     * Convierte a hora local.
     *
     * @param dateString Fecha en formato ISO 8601
     * @return String formateado, o el texto original si no se puede parsear
     */
    fun formatToDateTime(dateString: String?): String {
        // Unparseable text is returned unchanged, and null comes back as an empty string.
        val date = parseIsoString(dateString) ?: return dateString ?: ""
        return localDateTimeFormat.format(date)
    }

    /**
     * Formatea solo la fecha de un string ISO.
     * Convierte a hora local.
     *
     * @param dateString Fecha en formato ISO 8601
     * @return String formateado, o el texto original si no se puede parsear
     */
    fun formatToDate(dateString: String?): String {
        val date = parseIsoString(dateString) ?: return dateString ?: ""
        return localDateFormat.format(date)
    }

    /**
     * Formatea un objeto Date directamente.
     *
     * @param date Objeto Date
     * @return String formateado con fecha y hora
     */
    fun formatToDateTime(date: Date): String {
        return localDateTimeFormat.format(date)
    }

    /**
     * Formatea solo la fecha de un objeto Date.
     *
     * @param date Objeto Date
     * @return String formateado con la fecha
     */
    fun formatToDate(date: Date): String {
        return localDateFormat.format(date)
    }
}
