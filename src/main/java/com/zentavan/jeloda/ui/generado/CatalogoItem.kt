/*
 * Pairs a numeric id and label with its source JSON object.
 */
package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonObject

data class CatalogoItem(val id: Long, val label: String, val raw: JsonObject)
