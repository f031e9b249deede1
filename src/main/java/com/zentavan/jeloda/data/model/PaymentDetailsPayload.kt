/*
 * Holds card or token payment details, each property bound by Gson to a snake_case JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null except installments, which defaults to 1.
 */
data class PaymentDetailsPayload(
    @SerializedName("token") val token: String? = null,
    @SerializedName("card_number") val cardNumber: String? = null,
    @SerializedName("card_holder") val cardHolder: String? = null,
    @SerializedName("card_exp_month") val cardExpMonth: String? = null,
    @SerializedName("card_exp_year") val cardExpYear: String? = null,
    @SerializedName("card_cvc") val cardCvc: String? = null,
    @SerializedName("installments") val installments: Int = 1,
    @SerializedName("phone") val phone: String? = null
)
