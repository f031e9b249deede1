/*
 * Holds the fixed pieces of an income-statement summary screen as composable lambdas: the title
 * block, the back, refresh and share icons, the branch-picker icons and label, an explanatory note
 * row, a large folder icon and a refresh button's content. None of them takes parameters or keeps
 * state. Colours and type styles are read from MaterialTheme when each lambda runs, so they follow
 * whatever theme is active at the call site.
 */
@file:Suppress("ktlint", "Unused", "TooManyFunctions")

package com.zentavan.jeloda.ui.informes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a Kotlin object, each val below is built once, when the object is first accessed, and the
 * same lambda is returned on every later read.
 */
internal object ComposableSingletonsInformeResumenScreenKt {
    /**
     * Stacks a bold title over a smaller subtitle in the muted onSurfaceVariant colour, both
     * aligned to the start edge.
     */
    internal val titleColumn: @Composable (() -> Unit) = {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
        ) {
            Text(
                "Estado de Resultados",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )

            Text(
                "P\u00e9rdidas & Ganancias (P&G Operacional)",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Back, refresh and share carry a content description so accessibility services announce them.
     * The store, drop-down, info and folder icons pass null and are treated as decorative.
     */
    internal val backIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Regresar")
    }

    internal val refreshIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = "Recargar"
        )
    }

    internal val shareIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.Share,
            contentDescription = "Compartir Reporte"
        )
    }

    /**
     * 16.dp replaces the 24.dp default size of Material icons. The drop-down arrow below uses
     * 18.dp.
     */
    internal val storeIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.Store,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    internal val arrowDropDownIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    internal val allBranchesText: @Composable (() -> Unit) = {
        Text("Todas las sucursales")
    }

    /**
     * Inside 10.dp padding, 8.dp separates the icon from the note. Alphas of 0.7 and 0.8 on
     * onSurfaceVariant give both a lower emphasis than the surrounding text.
     */
    internal val infoRow: @Composable (() -> Unit) = {
        Row(
            modifier = Modifier.padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Info,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                modifier = Modifier.size(16.dp)
            )

            // copy keeps every other labelSmall setting from the theme and only forces the font
            // size to 10.sp.
            Text(
                "Cifras operacionales sin impuestos. El IVA e impuestos se declaran en informes tributarios. Excluye cotizaciones y anulaciones.",
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
            )
        }
    }

    /**
     * The icon fills its parent and is then inset 16.dp on each side. In a 120.dp box the drawn
     * icon is 88.dp.
     */
    internal val folderOpenIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.FolderOpen,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * The RowScope receiver lets this run as a row's content, laying out icon, spacer and text
     * left to right. The Spacer sets only a width, so it adds a 6.dp horizontal gap.
     */
    internal val refreshButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Refresh, null, Modifier.size(16.dp))

        Spacer(Modifier.width(6.dp))

        Text("Ver Este Mes")
    }
}
