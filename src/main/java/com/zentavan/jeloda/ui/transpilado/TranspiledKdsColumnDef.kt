/*
 * Describes one column with four strings, its states held in one string.
 */
package com.zentavan.jeloda.ui.transpilado

data class TranspiledKdsColumnDef(
    val key: String,
    val title: String,
    val statesCsv: String,
    val tone: String,
)
