/*
 * Minimal product reference whose fields are all nullable, made Serializable for Java object
 * serialization.
 */
package com.zentavan.jeloda.data.model

import java.io.Serializable

data class ProductoNested(
    val id     : Long?    = null,
    val nombre : String?  = null,
    val imagen : String?  = null
) : Serializable
