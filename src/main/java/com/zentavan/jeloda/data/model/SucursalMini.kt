package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Sucursal resumida (mini). */
data class SucursalMini(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("nombre")
    val nombre: String? = null
)
