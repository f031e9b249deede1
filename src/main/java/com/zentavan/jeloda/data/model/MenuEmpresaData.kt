package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** módulos contratados  */
data class MenuEmpresaData(
    @SerializedName("id")                   val id: Long                = 0L,
    @SerializedName("modulos_contratados")  val modulosContratados: List<String> = emptyList(),
)
