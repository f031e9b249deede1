package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * DataStore tercih akışından kayıtlı şube kimliğini (SUCURSAL_ID) yayan akış.
 */
class SucursalIdFlow(private val flow: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Absent key emits null, not a default; any preference write re-emits the same id.
        flow.collect { collector.emit(it[SessionManager.SUCURSAL_ID]) }
    }
}
