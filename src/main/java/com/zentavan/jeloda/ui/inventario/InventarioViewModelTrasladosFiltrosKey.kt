/*
 * Packs the three filter values into a Triple whose equality compares all three.
 */
package com.zentavan.jeloda.ui.inventario

suspend fun trasladosFiltrosKey(
    emp: Long?,
    suc: Long?,
    est: String?,
) = Triple(emp, suc, est)
