package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.YrosMessage

// YrosMessage → YrosMessageEntity
fun YrosMessage.toEntity() = YrosMessageEntity(
    id        = id ?: 0L,
    sessionId = sessionId,
    role      = role,
    content   = content,
    timestamp = timestamp
)
