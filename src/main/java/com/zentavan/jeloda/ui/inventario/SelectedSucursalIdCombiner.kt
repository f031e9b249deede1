package com.zentavan.jeloda.ui.inventario

class SelectedSucursalIdCombiner : suspend (Long?, Long?) -> Long {
    // The filter wins over the persisted value; 0 when neither is set.
    override suspend operator fun invoke(filter: Long?, persisted: Long?): Long {
        // Example: filter null and persisted 5 give 5; both null give 0.
        return filter ?: persisted ?: 0L
    }
}
