package com.zentavan.jeloda.ui.payment

import com.zentavan.jeloda.data.model.PlanModulo

/**
 * Datos para abrir la pantalla de cobro.
 */
data class CheckoutLaunchData(
    val title: String,
    val subtitle: String,
    val monto: Double,
    val planModulo: PlanModulo? = null,
)
