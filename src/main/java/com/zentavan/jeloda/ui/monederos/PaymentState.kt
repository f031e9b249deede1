/*
 * States of a payment: idle, processing, awaiting confirmation of a transaction, approved for a
 * named wallet, or failed.
 */
package com.zentavan.jeloda.ui.monederos

sealed class PaymentState {
    object Idle : PaymentState()
    object Processing : PaymentState()
    data class WaitingConfirmation(
        val transactionId: String,
        val method: String,
        val nombreMonedero: String
    ) : PaymentState()
    data class Approved(val nombreMonedero: String) : PaymentState()
    data class Error(val message: String) : PaymentState()
}
