/*
 * Immutable record of one calendar booking, holding times both as minute counts and as display
 * labels, plus client, professional, resource and sale details beside a raw Gson JsonObject.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

/**
 * Generated equals and hashCode include raw, so two events match only when their JSON also
 * matches.
 */
data class TranspiledCalendarEvent(
    val id: Long,
    val folio: String,
    val dateYmd: String,
    val startMinutes: Int,
    val endMinutes: Int,
    val durationMin: Int,
    val startLabel: String,
    val endLabel: String,
    val clientName: String,
    val clientPhone: String,
    val clientDoc: String,
    val patientName: String,
    val serviceSummary: String,
    val professionalId: Long,
    val professionalName: String,
    val resourceId: Long,
    val resourceName: String,
    val status: String,
    val totalAmount: Double,
    val canal: String,
    val observacion: String,
    val idVenta: Long,
    val sucursalId: Long,
    val raw: JsonObject
)
