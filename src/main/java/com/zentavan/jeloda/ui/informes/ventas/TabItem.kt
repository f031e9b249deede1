/*
 * Holds one tab's position, title, icon and color as an immutable value.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class TabItem(
    val index: Int,
    val title: String,
    val icon: ImageVector,
    val color: Color
)
