/*
 * Shows a numeric field as a whole number grouped by thousands in the es-CO format, while the
 * stored text keeps exactly what was typed. Non-digit characters are left out of the display. The
 * offset mapping moves cursor positions between the raw and the formatted text by counting digits
 * on each side.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.NumberFormat
import java.util.Locale

class ThousandsVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        if (originalText.isEmpty()) return TransformedText(text, OffsetMapping.Identity)

        val cleanText = originalText.filter { it.isDigit() }
        // When there are no digits at all, nothing is shown and every cursor position maps to 0.
        if (cleanText.isEmpty()) return TransformedText(AnnotatedString(""), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = 0
            override fun transformedToOriginal(offset: Int): Int = 0
        })

        // A digit string too long for a Long falls back to 0.
        val number = cleanText.toLongOrNull() ?: 0L
        val formatter = NumberFormat.getNumberInstance(Locale("es", "CO"))
        val formatted = formatter.format(number)

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset <= 0) return 0
                val safeOffset = offset.coerceAtMost(originalText.length)
                // Count the digits before the cursor in the original text
                var digitsWanted = 0
                for (i in 0 until safeOffset) {
                    if (originalText[i].isDigit()) digitsWanted++
                }
                
                // The scan walks the formatted text until it has passed the same number of digits.
                // For raw "1234567" with offset 1, one digit is wanted, so the scan stops at index
                // 1. The loop below then skips the separator, so the cursor lands at 2, just
                // before "2". If leading zeros were dropped, the scan runs to the end of the
                // formatted text.
                var foundDigits = 0
                var i = 0
                while (i < formatted.length) {
                    if (foundDigits == digitsWanted) break
                    if (formatted[i].isDigit()) foundDigits++
                    i++
                }
                
                // Skip trailing separators after the matched digit
                while (i < formatted.length && !formatted[i].isDigit()) {
                    i++
                }
                return i
            }

            override fun transformedToOriginal(offset: Int): Int {
                if (offset <= 0) return 0
                val safeOffset = offset.coerceAtMost(formatted.length)
                // Count the digits before the cursor in the formatted text
                var digitsWanted = 0
                for (i in 0 until safeOffset) {
                    if (formatted[i].isDigit()) digitsWanted++
                }
                // The raw cursor position is the number of digits to its left in the formatted
                // text, capped at the raw length.
                return digitsWanted.coerceAtMost(originalText.length)
            }
        }

        return TransformedText(AnnotatedString(formatted), offsetMapping)
    }
}
