/*
 * Holds card, installment and phone fields for one payment, each bound to a snake_case JSON key
 * through Gson's SerializedName.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so callers pass only what a payment needs; installments falls back
 * to 1, others to null.
 */
data class MonederoPaymentDetails(
    @SerializedName("card_number")  val cardNumber: String? = null,
    @SerializedName("card_holder")  val cardHolder: String? = null,
    @SerializedName("card_exp_month") val cardExpMonth: String? = null,
    @SerializedName("card_exp_year")  val cardExpYear: String? = null,
    @SerializedName("card_cvc")     val cardCvc: String? = null,
    @SerializedName("installments") val installments: Int = 1,
    @SerializedName("phone")        val phone: String? = null
)
