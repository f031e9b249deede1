package com.zentavan.jeloda.ui.inventario

/**
 * Keys on all three arguments; null values still count toward equality.
 */
suspend fun trasladosPaginatedState1(
    emp: Long?,
    suc: Long?,
    est: String?,
) = Triple(emp, suc, est)
