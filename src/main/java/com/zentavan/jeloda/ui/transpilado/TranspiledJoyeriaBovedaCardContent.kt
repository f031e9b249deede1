/*
 * Draws one row of a vault card: a round lock badge tinted with an accent colour, a bold title
 * with an optional subtitle, and an optional pill holding a metric at the far right. The class
 * stores the four values, and its invoke operator is an extension on ColumnScope, so it can only
 * be called inside a Column's content. The pill's text is drawn by TranspiledJoyeriaRightMetric.
 * Blank title and subtitle strings are handled differently: the subtitle and pill are dropped,
 * while the title is always drawn.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.text.isBlank

internal class TranspiledJoyeriaBovedaCardContent(
    private val rightMetric: String,
    private val accentColor: Color,
    private val titleVal: String,
    private val subVal: String,
) {
    /**
     * Because the receiver is ColumnScope, callers write content() inside a Column block. A plain
     * call from outside a Column will not compile.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // These locals shadow the constructor properties, so every read in the body below uses
        // them.
        var titleVal = titleVal
        var subVal = subVal
        var accentColor = accentColor
        var rightMetric = rightMetric
        // SpaceBetween pushes the left group against the start edge and the pill against the end
        // edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.0.dp, vertical = 12.0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this group all the width the pill does not need. The pill keeps its
            // natural size, and a long title is cut off here instead of squeezing the pill.
            Row (
                modifier = Modifier.weight(1.0f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge is a 40dp circle filled with the accent colour at 12% alpha. The 20dp
                // icon is centred in it at full accent strength.
                Box(
                    modifier = Modifier
                        .size(40.0.dp)
                        .clip(CircleShape)
                        .background(accentColor.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(20.0.dp),
                        tint = accentColor
                    )
                }
                Spacer(modifier = Modifier.width(12.0.dp))
                // Without this weight, the Column could measure wider than the space left beside
                // the badge, and the ellipsis below would not take effect.
                Column (
                    modifier = Modifier.weight(1.0f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = titleVal,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // An empty or whitespace-only subtitle is skipped, leaving a single-line title
                    // block.
                    if (!subVal.isBlank()) {
                        Text(
                            text = subVal,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // Pill with the right-hand metric, shown only when there is one
            if (!rightMetric.isBlank()) {
                // RoundedCornerShape(50) rounds each corner by 50% of the shape's size, so the
                // ends become full semicircles.
                Surface(
                    shape = RoundedCornerShape(50),
                    color = accentColor.copy(alpha = 0.12f)
                ) {
                    TranspiledJoyeriaRightMetric(rightMetric, accentColor)
                }
            }
        }
    }
}

/** The metric inside the vault card's pill, in the accent colour. */
@Composable
internal fun TranspiledJoyeriaRightMetric(rightMetric: String, accentColor: Color) {
    // The padding of 10dp horizontally and 4dp vertically sets the pill's size around the label.
    Text(
        text = rightMetric,
        color = accentColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)
    )
}
