/*
 * Serialized with property names as keys; aprobado defaults to SI.
 */
package com.zentavan.jeloda.data.model

data class ApproveAgenteRequest(
    val id: Long,
    val aprobado: String = "SI"
)
