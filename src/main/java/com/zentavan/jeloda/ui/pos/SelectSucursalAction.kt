/*
 * Wraps a sucursal in a no-argument callback that passes its id to onSelectSucursal.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.model.Sucursal

class SelectSucursalAction(
    private val onSelectSucursal: (Long) -> Unit,
    private val sucursal: Sucursal
) : Function0<Unit> {
    override fun invoke() {
        onSelectSucursal(sucursal.id)
    }
}
