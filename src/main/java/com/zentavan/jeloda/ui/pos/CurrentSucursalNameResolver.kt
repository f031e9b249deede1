/*
 * Returns the name of the branch whose id matches, or an empty string when none matches.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.model.Sucursal

internal class CurrentSucursalNameResolver {
    suspend operator fun invoke(id: Long, list: List<Sucursal>): String =
        list.find { it.id == id }?.nombre ?: ""
}
