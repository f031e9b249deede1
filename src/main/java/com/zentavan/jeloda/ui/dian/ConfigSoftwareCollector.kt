/*
 * Acts as a flow collector that writes each ConfigSoftwarePropDian list result into the
 * DianViewModel's _configsSoftware.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian
import kotlinx.coroutines.flow.FlowCollector

class ConfigSoftwareCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<ConfigSoftwarePropDian>>> {
    override suspend fun emit(value: NetworkResult<List<ConfigSoftwarePropDian>>) {
        // Replaces the prior value outright, whatever the result state.
        model._configsSoftware.value = value
    }
}
