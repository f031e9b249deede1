/*
 * Bundles a service, branch, client and products for printing; every field may be null.
 */
package com.zentavan.jeloda.data.model

data class FoodServicioForPrintingResponse(
    val servicio: PrintingServicio? = null,
    val sucursal: Sucursal? = null,
    val cliente: Any? = null,
    val productos: PrintingProductos? = null
)
