/*
 * Renders the body row of a metric card in Compose. On the left are a tinted circular icon, a bold
 * one-line title and an optional subtitle. On the right is an optional pill-shaped badge holding
 * the metric. MetricCardContent takes the text and accent colour at construction and draws them
 * when invoked. MetricBadgeContent draws the badge text from the same metric and colour, and both
 * optional parts are skipped when their strings are blank.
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
import androidx.compose.material.icons.filled.GridView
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

/**
 * All card values are fixed constructor fields, so each call to invoke draws the same strings and
 * colour.
 */
internal class MetricCardContent(
  private val rightMetric: String,
  private val accentColor: Color,
  private val titleVal: String,
  private val subVal: String,
) {
  // Card body: icon, title and optional subtitle on the left, optional metric badge on the right.
  @Composable
  operator fun invoke(
    scope: ColumnScope,
  ) {
    // SpaceBetween pushes the badge to the far right edge, while the weighted left group takes the
    // remaining width.
    Row(
      modifier = Modifier
        .`fillMaxWidth`()
        .`padding`(horizontal = 14.dp, vertical = 12.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      // weight(1f) makes this group fill whatever space the badge leaves, so a long title
      // ellipsizes instead of pushing the badge off the row.
      Row(
        modifier = Modifier.`weight`(1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
      ) {
        // Copying the accent at 12% alpha gives a faint tint behind the icon, which is drawn in
        // the full accent colour; the badge uses the same tint.
        Box(
          modifier = Modifier
            .`size`(40.dp)
            .`clip`(shape = CircleShape)
            .`background`(color = accentColor.`copy`(alpha = 0.12f)),
          contentAlignment = Alignment.Center,
        ) {
          Icon(
            imageVector = Icons.Default.GridView,
            contentDescription = null,
            modifier = Modifier.`size`(20.dp),
            tint = accentColor,
          )
        }

        Spacer(Modifier.`width`(12.dp))
        Column(
          modifier = Modifier.`weight`(1f),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // maxLines = 1 with Ellipsis keeps the title to a single line however long it is.
          Text(
            text = titleVal,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
          )
          // isBlank treats a whitespace-only subtitle such as "   " as absent, so no second line
          // is drawn.
          if(!subVal.isBlank()) {
            Text(
              text = subVal,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = MaterialTheme.typography.bodySmall,
            )
          }
        }
      }
      if(!rightMetric.isBlank()) {
        // RoundedCornerShape(50) sets a 50 percent corner radius, which rounds the badge ends into
        // a pill at any text width.
        Surface(shape = RoundedCornerShape(50), color = accentColor.`copy`(alpha = 0.12f)) {
          MetricBadgeContent(rightMetric,accentColor)
        }
      }
    }
  }
}

/** The metric inside the card's badge, in the accent colour. */
@Composable
internal fun MetricBadgeContent(rightMetric: String, accentColor: Color) {
  // Padding on the text itself gives the pill its 10dp side and 4dp vertical inset around the
  // metric.
  Text(
    text = rightMetric,
    color = accentColor,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.labelMedium,
    modifier = Modifier.`padding`(horizontal = 10.dp, vertical = 4.dp),
  )
}
