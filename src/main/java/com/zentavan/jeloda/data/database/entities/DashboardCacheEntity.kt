/*
 * Room row that caches a dashboard JSON response with a lastUpdated timestamp, keyed jointly by
 * idEmpresa, fecha and sucursalId.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity

@Entity(tableName = "dashboard_cache", primaryKeys = ["idEmpresa", "fecha", "sucursalId"])
data class DashboardCacheEntity(
    val idEmpresa: Long,
    val fecha: String,
    val sucursalId: Long,
    val jsonResponse: String,
    val lastUpdated: Long
)
