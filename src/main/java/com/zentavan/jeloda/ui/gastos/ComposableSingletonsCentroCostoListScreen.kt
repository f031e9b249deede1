/*
 * Holds fixed pieces of Compose UI for a list of cost centers as values of one shared object, so
 * each piece is built once and reused wherever it is passed as a content slot. The pieces are a
 * screen title, back, refresh, add, search and clear icons, an explanatory header card, search
 * placeholder and hint texts, dialog title and button labels, and a small "Activo" status badge.
 * None of them takes parameters. Their only outside input is MaterialTheme, so colors and type
 * follow the active theme. The only piece that uses another is the header card, which embeds the
 * circular icon badge.
 */
package com.zentavan.jeloda.ui.gastos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.AccountTree
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Kotlin initializes the properties of an object in declaration order on first access, and they
 * are never rebuilt afterwards.
 */
internal object `ComposableSingletons$CentroCostoListScreen` {
    /**
     * ExtraBold overrides the weight that titleMedium would otherwise supply, while the size and
     * spacing still come from the theme style.
     */
    internal val `lambda$-2032466550`: @Composable () -> Unit = {
        Text(
            text = "Centros de Costo",
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The auto-mirrored arrow flips horizontally in right-to-left layouts, so "back" keeps
     * pointing toward the start edge.
     */
    internal val `lambda$910196970`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Atrás",
        )
    }

    internal val `lambda$1043872797`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Refresh,
            contentDescription = "Refrescar",
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * Any meaning must come from surrounding text.
     */
    internal val `lambda$635265190`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = null,
        )
    }

    internal val `lambda$-1963678747`: @Composable () -> Unit = {
        Text(
            "Nuevo CC",
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Tinted onPrimary because it is drawn inside the primary-colored circular Surface of the
     * header card, which keeps the icon in contrast.
     */
    internal val `lambda$695532108`: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Rounded.AccountTree,
                contentDescription = "CC",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }

    /**
     * The ColumnScope receiver means this can only be passed to a slot that supplies a Column
     * scope. Inside the 16dp padding, a 40dp icon circle and the text column are separated by a
     * 14dp gap and centered vertically.
     */
    internal val `lambda$1280521323`: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This reads the badge value declared earlier. Moving that declaration below this one
            // would make initialization read a value that is not set yet.
            Surface(
                modifier = Modifier.size(40.dp),
                content = `ComposableSingletons$CentroCostoListScreen`.`lambda$695532108`,
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primary,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Estructura de Imputación",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = "Categoriza tus egresos para entender qué áreas o procesos consumen más presupuesto.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    internal val `lambda$1068443396`: @Composable () -> Unit = {
        Text("Buscar centro de costo...")
    }

    /**
     * Decorative leading icon, tinted primary to match the header accents.
     */
    internal val `lambda$-1282551995`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Search,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Unlike the search icon, this one has a description, so it is announced when it is the only
     * content of a control.
     */
    internal val `lambda$-1603123969`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Clear,
            contentDescription = "Limpiar",
        )
    }

    internal val `lambda$-1490987910`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.AccountTree,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    internal val `lambda$-411445863`: @Composable () -> Unit = {
        Text(
            text = "Nuevo Centro de Costo",
            fontWeight = FontWeight.ExtraBold,
        )
    }

    /**
     * Example text that shows the kind of names expected for a new cost center.
     */
    internal val `lambda$-665136087`: @Composable () -> Unit = {
        Text("Ej: Operaciones, Marketing, Nómina")
    }

    /**
     * The RowScope receiver matches Material3 button content slots, so this label and the cancel
     * label fit directly into buttons.
     */
    internal val `lambda$-604802259`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Crear Centro",
            fontWeight = FontWeight.Bold,
        )
    }

    internal val `lambda$1316793470`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    /**
     * labelSmall is copied with only the size forced to 10sp, keeping the theme's other label
     * attributes. The 8dp by 4dp padding gives the pill-shaped badge room around the text.
     */
    internal val `lambda$1810332585`: @Composable () -> Unit = {
        Text(
            text = "Activo",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 10.sp,
            ),
        )
    }
}
