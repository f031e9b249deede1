/*
 * Holds a room id and callback, and passes the id to the callback when invoked without arguments.
 */
package com.zentavan.jeloda.ui.hospedaje

internal class FinalizarAseoAction(
    private val onFinalizarAseo: (Long) -> Unit,
    private val idHab: Long
) : () -> Unit {
    override fun invoke() {
        onFinalizarAseo(idHab)
    }
}
