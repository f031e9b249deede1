/*
 * Describes one form field as plain data, with a control kind, a data type, a required flag and a
 * default value.
 */
package com.zentavan.jeloda.ui.generado

/**
 * Each nullable property defaults to null, so a field without enum options or foreign-key catalog
 * settings leaves them unset.
 */
data class CampoFormMeta(
    val nombre: String = "",
    val label: String = "",
    val control: String = "input",
    val required: Boolean = false,
    val data_type: String = "varchar",
    val default: String? = null,
    val opciones: List<OpcionEnumMeta>? = null,
    // Combos FK
    val tabla_relacion: String? = null,
    val campo_id: String? = null,
    val campo_label: String? = null,
    val endpoint_catalogo: String? = null,
    val auto_rellenar: Map<String, String>? = null
)
