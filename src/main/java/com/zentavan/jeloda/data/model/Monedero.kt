package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Modelo de Monedero
 * Representa una cuenta/cartera financiera del negocio
 */
data class Monedero(
    @SerializedName("id")
    val id: Long,
    
    @SerializedName("nombre")
    val nombre: String? = null,
    
    @SerializedName("tipo")
    val tipo: String? = null,
    
    @SerializedName("monto")
    val monto: Double? = null,
    
    @SerializedName("valor_monedero")
    val valorMonedero: Double? = null,
    
    @SerializedName("saldo")
    val saldo: Double? = null,
    
    @SerializedName("id_sucursal")
    val sucursalId: Long? = null,  // Mapeado desde id_sucursal
    
    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,   // Mapeado desde id_empresa

    @SerializedName("id_usuario")
    val idUsuario: Long? = null,   // Mapeado desde id_usuario

    @SerializedName("activo")
    val activo: String? = null,

    @SerializedName("eliminado")
    val eliminado: String? = null,

    @SerializedName("es_por_defecto")
    val es_por_defecto: Int? = null,

    @SerializedName("id_unico")
    val id_unico: String? = null,

    @SerializedName("fecha_creacion")
    val fechaCreacion: String? = null,

    @SerializedName("sucursalIdSucursal")
    val sucursal: Sucursal? = null   // Objeto Sucursal anidado (puede ser null)
) {
    /** Campo de saldo visible: prioriza 'monto', luego 'valor_monedero', luego 'saldo'. */
    val displaySaldo: Double get() = monto ?: valorMonedero ?: saldo ?: 0.0
}
