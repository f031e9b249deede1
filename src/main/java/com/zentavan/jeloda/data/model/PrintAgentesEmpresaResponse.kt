/*
 * Carries a list of agents, empty by default, plus an optional error string.
 */
package com.zentavan.jeloda.data.model

data class PrintAgentesEmpresaResponse(
    val data: List<PrintAgente> = emptyList(),
    val error: String? = null
)
