/*
 * Opens the edit form for one row by storing the row in a shared state holder and raising the flag
 * that shows the form. As a () -> Unit built around a fixed item, it serves as a ready-made click
 * callback for that row.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

@Suppress(
    "UNCHECKED_CAST",
    "USELESS_CAST",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VARIABLE",
    "UNUSED_PARAMETER",
    "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE",
    "NAME_SHADOWING",
    "REDUNDANT_ELSE_IN_WHEN",
    "REDUNDANT_NULLABLE",
    "USELESS_ELVIS",
    "CAN_BE_VAL",
    "RemoveExplicitTypeArguments",
    "RedundantExplicitType",
    "SENSELESS_COMPARISON",
    "SENSELESS_NULL_IN_WHEN",
    "MemberVisibilityCanBePrivate",
    "OPT_IN_OVERRIDE",
    "OVERRIDING_DEPRECATED_MEMBER",
    "EXPERIMENTAL_API_USAGE",
    "EXPERIMENTAL_IS_NOT_ENABLED",
)
internal class OpenEditItemAction(
    private val item: JsonObject,
    private val editingItem: androidx.compose.runtime.MutableState<JsonObject>,
    private val showFormModal: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // editingItem is set before showFormModal, so any reader that reacts to the flag finds the
        // item to edit already in place.
        editingItem.value = item
        showFormModal.value = true
    }
}
