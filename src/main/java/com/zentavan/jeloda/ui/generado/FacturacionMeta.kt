/*
 * Names the amount and name fields, a tax percentage (default 19.0) and a state string.
 */
package com.zentavan.jeloda.ui.generado

data class FacturacionMeta(
    val campo_monto:         String = "valor",
    val campo_nombre:        String = "motivo",
    val porcentaje_impuesto: Double = 19.0,
    val estado_al_facturar:  String = "FINALIZADA"
)
