/*
 * Holds debt summary figures; each one defaults to zero when no value is given.
 */
package com.zentavan.jeloda.data.model

data class HeroDeudasStats(
    val totalSaldo: Double = 0.0,
    val totalVencida: Double = 0.0,
    val totalCuentasActivas: Int = 0,
    val dsoPromedio: Int = 0
)
