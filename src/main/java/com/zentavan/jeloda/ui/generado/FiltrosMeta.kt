/*
 * The date-range flag defaults to true; the column list is nullable but defaults empty.
 */
package com.zentavan.jeloda.ui.generado

data class FiltrosMeta(
    val rango_fechas: Boolean = true,
    val columnas:     List<String>? = emptyList()
)
