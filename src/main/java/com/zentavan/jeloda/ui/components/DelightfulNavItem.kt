/*
 * One navigation entry: optional route or tab index, title, icon, badge count.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class DelightfulNavItem(
    val route: String? = null,
    val tabIndex: Int? = null,
    val title: String,
    val icon: ImageVector,
    val badgeCount: Int = 0
)
