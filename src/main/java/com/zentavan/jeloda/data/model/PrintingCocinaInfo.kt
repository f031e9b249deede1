/*
 * Holds the optional observacion text for the cocina part of an item.
 */
package com.zentavan.jeloda.data.model

data class PrintingCocinaInfo(
    val observacion: String? = null
)
