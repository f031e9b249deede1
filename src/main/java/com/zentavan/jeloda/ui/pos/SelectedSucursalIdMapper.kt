/*
 * Returns the persisted branch id, or 0 when no id was saved.
 */
package com.zentavan.jeloda.ui.pos

internal class SelectedSucursalIdMapper {
    suspend operator fun invoke(persisted: Long?, other: Long): Long =
        persisted ?: 0L
}
