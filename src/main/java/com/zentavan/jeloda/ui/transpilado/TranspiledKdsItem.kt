package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

// ==================== ESTRUCTURAS PRINCIPALES REUTILIZABLES ====================

data class TranspiledKdsItem(
    val id: Long,
    val position: Int,
    val folio: String,
    val rawStatus: String,
    val columnKey: String,
    val clientName: String,
    val clientPhone: String,
    val initials: String,
    val subjectTitle: String,
    val subjectBadge: String,
    val professionalId: Long,
    val professionalName: String,
    val resourceName: String,
    val sucursalId: Long,
    val idCita: Long,
    val idVenta: Long,
    val timeLabel: String,
    val elapsedLabel: String,
    val priceAmount: Double,
    val priceFormatted: String,
    val alertMessage: String,
    val dviCounts: Triple<Int, Int, Int>?,
    val agendaEvent: TranspiledCalendarEvent?,
    val raw: JsonObject
)
