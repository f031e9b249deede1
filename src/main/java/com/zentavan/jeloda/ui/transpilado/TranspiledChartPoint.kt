/*
 * One labelled chart value; secondary defaults to 0.0 and suffix to empty.
 */
package com.zentavan.jeloda.ui.transpilado

data class TranspiledChartPoint(
    val label: String,
    val value: Double,
    val secondary: Double = 0.0,
    val suffix: String = ""
)
