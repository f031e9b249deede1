/*
 * Turns the state-change callback into a no-argument function that passes this room's id with
 * SUCIA as both string arguments.
 */
package com.zentavan.jeloda.ui.hospedaje

internal class MarcarHabitacionSuciaAction(
    private val onCambiarEstadoHab: (Long, String, String) -> Unit,
    private val idHab: Long
) : () -> Unit {
    override fun invoke() {
        onCambiarEstadoHab(idHab, "SUCIA", "SUCIA")
    }
}
