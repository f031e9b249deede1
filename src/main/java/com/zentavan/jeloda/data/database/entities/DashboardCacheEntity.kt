package com.zentavan.jeloda.data.database.entities

/**
 * Keeps the response as raw JSON text, tagged with company, date and branch.
 */
data class DashboardCacheEntity(
    val idEmpresa: Long,
    val fecha: String,
    val sucursalId: Long,
    val jsonResponse: String,
    val lastUpdated: Long
)
