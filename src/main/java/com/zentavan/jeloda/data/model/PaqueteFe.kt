/*
 * Package of documents mapped by Gson, with counts and prices; defaults let missing JSON fields
 * deserialize.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PaqueteFe(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("nombre") val nombre: String = "",
    @SerializedName("cantidad_documentos") val cantidadDocumentos: Long = 0L,
    @SerializedName("valor_unidad") val valorUnidad: Double = 0.0,
    @SerializedName("valor_paquete") val valorPaquete: Double = 0.0,
    @SerializedName("ilimitado") val ilimitado: Int = 0
) {
    /**
     * Only exactly 1 counts as unlimited.
     */
    val isIlimitado: Boolean get() = ilimitado == 1
    /**
     * Marked popular when the id is 8 or the name contains 10.000, ignoring case.
     */
    val isPopular: Boolean get() = id == 8L || nombre.contains("10.000", ignoreCase = true)
}
