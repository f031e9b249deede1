/*
 * Marks one row for deletion by storing it in a shared Compose state holder. As a () -> Unit, an
 * instance built for a row can be passed directly as that row's click callback.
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
internal class DeleteItemAction(
    private val item: JsonObject,
    private val deleteTargetItem: androidx.compose.runtime.MutableState<JsonObject>,
) : () -> Unit {
    override fun invoke() {
        // Nothing is deleted here; whatever observes deleteTargetItem decides what follows, and a
        // later call replaces any earlier target.
        deleteTargetItem.value = item
    }
}
