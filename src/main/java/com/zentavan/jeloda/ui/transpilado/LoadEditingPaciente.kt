/*
 * Fetches the full patient record for the item being edited and merges its fields into that item.
 * The id comes from editingItem, and the request sends company and branch as query values. The
 * record is the response itself if it has an id key, or else the first nested object that has one.
 * Keys the current item lacks are then copied in. Failures of the request or the merge are
 * swallowed without any message.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun loadEditingPaciente(api: ModuloGeneradoApiService, idEmpresa: Long, idSucursal: Long, editingItem: androidx.compose.runtime.MutableState<JsonObject?>) {
    val ei = editingItem.value ?: return
    val rawId = str(ei, "id")
    val id = rawId ?: return
    // A missing or blank id ends the call before any request is made.
    if (id.isBlank()) return
    val jParam = try { (getObject(api, "veterinaria/pacientes/:id".replace(":id", id), mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())) as? JsonObject) } catch (e: Exception) { null }
    var typedObj: JsonObject? = null
    try {
            if (jParam != null) {
                if (jParam.has("id") || jParam.has("id_inventario")) {
                    typedObj = jParam
                } else {
                    // The record may come wrapped; take the first nested object that carries an id
                    for (en in jParam.entrySet()) {
                        if (en.value.isJsonObject) {
                            val c = en.value.asJsonObject
                            if (c.has("id") || c.has("id_inventario")) {
                                typedObj = c
                                break
                            }
                        }
                    }
                }
            }
            if (typedObj != null) {
                val cur = editingItem.value
                if (cur != null) {
                    // Fill in missing fields; publish a merged copy only when something was added
                    var modified = false
                    for (en in typedObj.entrySet()) {
                        if (!cur.has(en.key)) {
                            cur.add(en.key, en.value)
                            modified = true
                        }
                    }
                    // cur was changed in place, so a deep copy is assigned to give the state a new
                    // object. The second loop writes every fetched key over the copy, so server
                    // values also win for keys cur already had. Example: cur {id:5, nombre:"A"}
                    // and fetched {id:5, nombre:"B", peso:3} give cur a peso and publish {id:5,
                    // nombre:"B", peso:3}. If nothing was missing, nothing is published and
                    // existing values are left alone.
                    if (modified) {
                        val clone = cur.deepCopy()
                        for (en in typedObj.entrySet()) clone.add(en.key, en.value)
                        editingItem.value = clone
                    }
                }
            }
        } catch (e: Exception) {
        }
}
