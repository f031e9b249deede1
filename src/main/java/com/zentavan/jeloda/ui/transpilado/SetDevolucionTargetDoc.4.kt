/*
 * Stores whichever document is passed in as the target for a return. It takes the document as its
 * call argument instead of a constructor value, so one instance can be handed to every row.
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
internal class SetDevolucionTargetDoc(
    private val devolucionTargetDoc: androidx.compose.runtime.MutableState<JsonObject>,
) : (JsonObject) -> Unit {
    /**
     * Each call overwrites the previous value, and whatever observes devolucionTargetDoc reacts to
     * the newly stored document.
     */
    override fun invoke(doc: JsonObject) {
        devolucionTargetDoc.value = doc
    }
}
