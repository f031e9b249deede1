package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Catalogue payload holding the DIAN lists. */
data class DianCatalogosResponse(
    @SerializedName("departamentos") val departamentos: List<DianCatalogoItem>? = null,
    @SerializedName("municipios")    val municipios: List<DianCatalogoItem>? = null,
    @SerializedName("tiposDoc")      val tiposDoc: List<DianCatalogoItem>? = null,
    /** Régimen fiscal entries. */
    @SerializedName("regimenes")     val regimenes: List<DianCatalogoItem>? = null
)
