/*
 * Holds a nav controller and a sale, so that invoking this no-argument function navigates to that
 * sale's detail route.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.navigation.NavController
import com.zentavan.jeloda.data.model.HistorialVentaItem

internal class NavigateToVentaDetalle(
    private val navController: NavController,
    private val item: HistorialVentaItem
) : () -> Unit {
    override fun invoke() {
        navController.navigate("informes/ventas/detalle/${item.id}")
    }
}
