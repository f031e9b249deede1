package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── Wrappers de respuesta de listados ────────────────────────────────────────

data class AsientosListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data")    val data: List<AsientoContable>,
    @SerializedName("mensaje") val mensaje: String? = null
)
