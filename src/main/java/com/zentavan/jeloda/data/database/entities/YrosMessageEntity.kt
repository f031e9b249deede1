/*
 * Stores chat messages tagged by sessionId in Room and maps rows back to YrosMessage.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "yros_messages")
data class YrosMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: String,
    val role: String,
    val content: String,
    val timestamp: Long
) {
    /**
     * Arguments are positional, so they must follow YrosMessage's constructor order.
     */
    fun toDomain() = com.zentavan.jeloda.data.model.YrosMessage(id, sessionId, role, content, timestamp)
}
