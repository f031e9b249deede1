/*
 * Holds a wallet preset's id, display name, Compose icon and color as immutable values.
 */
package com.zentavan.jeloda.ui.monederos

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class WalletPreset(val id: String, val name: String, val icon: ImageVector, val color: Color)
