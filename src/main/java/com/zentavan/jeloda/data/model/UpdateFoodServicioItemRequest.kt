package com.zentavan.jeloda.data.model

/**
 * Request body whose two fields both default to null.
 */
data class UpdateFoodServicioItemRequest(
    val cantidad: Double? = null,
    val observacion: String? = null
)
