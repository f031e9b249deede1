package com.zentavan.jeloda.ui.informes.ventas

import com.zentavan.jeloda.utils.DateFormatter

/**
 * Fecha y hora legibles de un comprobante POS (hora local); sin fecha, una cadena vacía.
 */
internal fun formatHumanDateTimePos(fecha: String?): String = DateFormatter.formatToDateTime(fecha)
