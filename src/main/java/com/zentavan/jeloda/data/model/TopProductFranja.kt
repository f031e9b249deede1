package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// Top producto dentro de una franja
data class TopProductFranja(
    @SerializedName("nombre")
    val nombre: String? = null,

    @SerializedName("cantidad")
    val cantidad: Double? = null
)
