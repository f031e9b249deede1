/*
 * Holds reusable composable lambdas for the inventory totals screen: two decorative icons and the
 * content of the retry button. Every icon passes a null content description, so accessibility
 * services skip it. As top-level vals, each lambda is created once and shared by every place that
 * uses it.
 */
package com.zentavan.jeloda.ui.inventario.totales

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Location pin icon at 18 dp, the same size as the other two icons.
 */
internal val locationOnIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.LocationOn,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
}

/**
 * Storefront icon with the same null description and 18 dp size as the location icon.
 */
internal val storefrontIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Storefront,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
}

/** Content of the retry button: refresh icon followed by the label. */
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Refresh,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Reintentar")
}
