/*
 * Gson-mapped software settings scoped to a company and branch. When JSON is read, several fields
 * accept either of two key names, and when it is written, the first name listed is used. The
 * environment string is turned into a single production check by isProduccion.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ConfigSoftwarePropDian(
    @SerializedName("id")
    val id: Long = 0,
    
    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,
    
    @SerializedName("id_sucursal")
    val idSucursal: Long? = null,
    
    @SerializedName(value = "software_id", alternate = ["id_software"])
    val softwareId: String? = null,
    
    @SerializedName(value = "pin", alternate = ["pin_software"])
    val pin: String? = null,
    
    @SerializedName(value = "set_pruebas_id", alternate = ["test_set_id"])
    val setPruebasId: String? = null,
    
    @SerializedName(value = "ambiente", alternate = ["tipo"])
    val ambiente: String? = "2", // 1: Producción
    
    @SerializedName("fecha_creacion")
    val fechaCreacion: String? = null
) {
    /**
     * True for "1" or for "PRODUCCION" in any letter case. The default "2", any other value and
     * null all give false.
     */
    val isProduccion: Boolean
        get() = ambiente == "1" || ambiente?.equals("PRODUCCION", ignoreCase = true) == true
}
