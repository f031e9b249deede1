/*
 * Navigates to the sale detail route, building the path from the captured item's id.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.navigation.NavController
import com.zentavan.jeloda.data.model.HistorialVentaItem

private class OpenDetalleAction(
    private val navController: NavController,
    private val item: HistorialVentaItem,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("informes/ventas/detalle/${item.id}")
    }
}
