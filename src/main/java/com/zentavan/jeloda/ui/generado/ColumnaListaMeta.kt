/*
 * Describes a list column; omitted values default to empty strings and "input".
 */
package com.zentavan.jeloda.ui.generado

data class ColumnaListaMeta(
    val nombre: String = "",
    val label:  String = "",
    val tipo:   String = "input"
)
