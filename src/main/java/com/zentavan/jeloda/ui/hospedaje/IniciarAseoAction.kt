/*
 * Stores a room id and passes it to the start-cleaning callback on invocation.
 */
package com.zentavan.jeloda.ui.hospedaje

internal class IniciarAseoAction(
    private val onIniciarAseo: (Long) -> Unit,
    private val idHab: Long
) : () -> Unit {
    override fun invoke() {
        onIniciarAseo(idHab)
    }
}
