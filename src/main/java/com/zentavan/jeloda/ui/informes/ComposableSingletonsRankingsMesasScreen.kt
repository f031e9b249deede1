/*
 * Holds fixed composable content for a tables ranking screen: a title and subtitle header, toolbar
 * and filter icons, search-field placeholder and icons, a list spacer, two table-icon variants and
 * a labelled row. Each piece is a stored val, so every access returns the same lambda instance
 * instead of building a new one. None of them takes parameters or captures state. Colors and text
 * styles come from MaterialTheme when the lambda composes, so they follow whatever theme encloses
 * the call site. The receiver type decides where each can be placed: plain, inside a lazy list
 * item, or inside a row.
 */
package com.zentavan.jeloda.ui.informes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Contains only read-only lambda values and is visible only within its module.
 */
internal object `ComposableSingletons$RankingsMesasScreenKt` {

    /**
     * Stacks the bold title over a smaller subtitle, with the subtitle in the theme's muted
     * onSurfaceVariant color.
     */
    internal val `lambda$-654910558`: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Ranking de Mesas",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "Estadísticas, Rendimiento & Ocupación",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    internal val `lambda$675524354`: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Regresar")
    }

    internal val `lambda$1699126005`: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, "Recargar")
    }

    internal val `lambda$-587457968`: @Composable () -> Unit = {
        Icon(Icons.Default.Share, "Compartir Reporte")
    }

    /**
     * A null contentDescription makes this 16dp icon decorative, so accessibility services skip
     * it.
     */
    internal val `lambda$-1691978794`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Store,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    internal val `lambda$2147155927`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    internal val `lambda$-2125338379`: @Composable () -> Unit = {
        Text("Todas las sucursales")
    }

    internal val `lambda$-684990965`: @Composable () -> Unit = {
        Text("Buscar mesa por nombre o zona...")
    }

    /**
     * The search icon has no description, while the close icon below is announced as "Limpiar".
     */
    internal val `lambda$-653431348`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null)
    }

    internal val `lambda$-1356409210`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Limpiar")
    }

    /**
     * The LazyItemScope receiver means this only works as item content in a lazy list, adding a
     * 24dp gap.
     */
    internal val `lambda$1308134339`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    /**
     * The icon fills its container less 8dp per side, so a 48dp box yields a 32dp glyph; the tint
     * is a fixed ARGB literal that ignores the theme.
     */
    internal val `lambda$150170838`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.TableBar,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            tint = Color(0xFF2563EB)
        )
    }

    /**
     * Same glyph with 16dp padding and a theme tint, so a 64dp box yields a 32dp glyph.
     */
    internal val `lambda$-19634383`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.TableBar,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * The RowScope receiver lays out a 16dp icon, a 6dp gap and the label side by side.
     */
    internal val `lambda$-1844608452`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text("Ver Este Mes")
    }
}
