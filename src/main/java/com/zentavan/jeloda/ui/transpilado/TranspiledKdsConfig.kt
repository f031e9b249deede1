package com.zentavan.jeloda.ui.transpilado

/**
 * Configuración de una pantalla KDS transpilada.
 */
data class TranspiledKdsConfig(
    val modSlug: String,
    val subSlug: String,
    val title: String,
    val subtitle: String,
    val eyebrow: String,
    val engine: String,
    // ── endpoints ──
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
    // ── llaves de campos ──
    val titleKey: String,
    val subtitleKey: String,
    val statusKey: String,
    val hasDateFilter: Boolean,
    val hasBranchPills: Boolean,
    val hasProfFilter: Boolean,
    val hasAudioAlert: Boolean,
    val columns: List<TranspiledKdsColumnDef>,
)
