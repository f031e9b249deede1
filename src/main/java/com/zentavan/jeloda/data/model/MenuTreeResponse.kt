/*
 * Top of the parsed menu tree: optional user and empresa blocks plus modulos, which stays empty
 * when that key is absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MenuTreeResponse(
    @SerializedName("user")    val user: MenuUserData? = null,
    @SerializedName("empresa") val empresa: MenuEmpresaData? = null,
    @SerializedName("modulos") val modulos: List<MenuModulo> = emptyList()
)
