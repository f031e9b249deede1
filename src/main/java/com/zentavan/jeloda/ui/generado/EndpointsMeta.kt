/*
 * Optional endpoint strings per operation, each defaulting to null.
 */
package com.zentavan.jeloda.ui.generado

data class EndpointsMeta(
    val list:   String? = null,
    val create: String? = null,
    val update: String? = null,
    val delete: String? = null,
    val status: String? = null
)
