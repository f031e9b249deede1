/*
 * Mirrors a notification settings record tied to an empresa or sucursal, mapping the JSON's
 * snake_case keys to camelCase properties through Gson annotations.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id must be passed; when a caller leaves out the rest, the four notificar flags and
 * eliminado default to the string "NO", diasAntelacion defaults to 7, and the contact fields
 * default to null.
 */
data class SucursalNotificaciones(
    @SerializedName("id")                 val id: Long,
    @SerializedName("id_empresa")         val idEmpresa: Long? = null,
    @SerializedName("id_sucursal")        val idSucursal: Long? = null,
    @SerializedName("email")              val email: String? = null,
    @SerializedName("whatsapp_number")    val whatsappNumber: String? = null,
    @SerializedName("telegram_chat_id")   val telegramChatId: String? = null,
    @SerializedName("phone_number")       val phoneNumber: String? = null,
    @SerializedName("notificar_email")    val notificarEmail: String? = "NO",
    @SerializedName("notificar_whatsapp") val notificarWhatsapp: String? = "NO",
    @SerializedName("notificar_telegram") val notificarTelegram: String? = "NO",
    @SerializedName("notificar_sms")      val notificarSms: String? = "NO",
    @SerializedName("dias_antelacion")    val diasAntelacion: Int? = 7,
    @SerializedName("id_usuario")         val idUsuario: Long? = null,
    @SerializedName("eliminado")          val eliminado: String? = "NO",
)
