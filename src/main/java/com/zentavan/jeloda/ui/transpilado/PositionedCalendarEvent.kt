package com.zentavan.jeloda.ui.transpilado

// ── MODELOS LOCALES ──────────────────────────────────────────────────────

data class PositionedCalendarEvent(
    val event: TranspiledCalendarEvent,
    val colIndex: Int,
    val totalCols: Int
)
