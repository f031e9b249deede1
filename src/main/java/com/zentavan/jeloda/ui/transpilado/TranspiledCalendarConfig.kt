/*
 * Bundles the endpoint paths, display texts, role labels and time-slot bounds that configure one
 * calendar screen, identified by a module slug and sub-slug.
 */
package com.zentavan.jeloda.ui.transpilado

/**
 * The slot defaults span hours 7 to 21, fourteen hours, which at 15 minutes each is 56 slots.
 */
data class TranspiledCalendarConfig(
    val modSlug: String,
    val subSlug: String,
    val title: String,
    val subtitle: String,
    val eyebrow: String,
    val engine: String,
    val listEp: String,
    val detailEp: String,
    val createEp: String,
    val moverEp: String,
    val serviciosEp: String,
    val estadoEp: String,
    val cobrarEp: String,
    val serviciosCatalogoEp: String,
    val recursosEp: String,
    val labelProfesional: String,
    val labelRecurso: String,
    val slotMinHour: Int = 7,
    val slotMaxHour: Int = 21,
    val slotDurationMin: Int = 15
)
