/*
 * Holds one card's ready-to-show text fields under a numeric id, keeping the raw status beside its
 * stage bucket.
 */
package com.zentavan.jeloda.ui.transpilado

data class TranspiledKdsCardInfo(
    val id: Long,
    val folio: String,
    val clientName: String,
    val initials: String,
    val serviceOrDevice: String,
    val specialist: String,
    val stationOrPlate: String,
    val timeLabel: String,
    val priceFormatted: String,
    val rawStatus: String,
    val stageBucket: String,
)
