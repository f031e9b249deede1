/*
 * Service record with an id, a creation date string and a tipo, all nullable.
 */
package com.zentavan.jeloda.data.model

data class PrintingServicio(
    val id: Long? = null,
    val fecha_creacion: String? = null,
    val tipo: String? = null
)
