package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Generic `{codigo, descripcion}` pair used by the DIAN catalogues
 *  (departamentos / municipios / tiposDoc / regimenes). */
data class DianCatalogoItem(
    @SerializedName("codigo")      val codigo: String,
    @SerializedName("descripcion") val descripcion: String
)
