/*
 * Builds a rounded-rectangle outline whose top edge dips into a smooth notch at a given x. The
 * path starts just past the top-left corner and runs along the top into the notch, down and back
 * up with two cubic curves. It then goes around the right, bottom and left edges with a quarter
 * arc at each corner. All inputs are in pixels.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CurvedNotchBottomBarShape(
    private val notchCenterX: Float,
    private val notchWidthPx: Float,
    private val notchDepthPx: Float,
    private val cornerRadiusPx: Float
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height
        // The radius is capped at half the height so the top and bottom arcs fit; for example,
        // height 56 with radius 40 gives r = 28.
        val r = cornerRadiusPx.coerceAtMost(height / 2f)
        val path = Path().apply {
            // Start on the top edge, just after the top-left corner
            moveTo(r, 0f)
            // The notch edges are pulled in clear of the corner arcs; for example, r 16, center 10
            // and notch width 80 give left 16 and right 50.
            val leftLineX = (notchCenterX - notchWidthPx / 2f).coerceAtLeast(r)
            val rightLineX = (notchCenterX + notchWidthPx / 2f).coerceAtMost(width - r)
            // In that example the center moves from 10 to 16, so the left curve becomes a vertical
            // drop at x = 16.
            val centerX = notchCenterX.coerceIn(leftLineX, rightLineX)

            // Straight to left side of notch
            lineTo(leftLineX, 0f)

            // Simple cubic Bezier acting like a circular dip
            val dipY = notchDepthPx
            // The first control point shares y = 0 with the start and the second shares dipY with
            // the end, so both ends of the dip are tangent-flat.
            cubicTo(
                leftLineX + (centerX - leftLineX) * 0.35f, 0f,
                leftLineX + (centerX - leftLineX) * 0.45f, dipY,
                centerX, dipY
            )
            // This rising half mirrors the first, with controls at 55% and 65% of the span.
            cubicTo(
                centerX + (rightLineX - centerX) * 0.55f, dipY,
                centerX + (rightLineX - centerX) * 0.65f, 0f,
                rightLineX, 0f
            )

            // Top-right corner
            lineTo(width - r, 0f)
            // Each corner is a 90° arc inside a 2r square. forceMoveTo = false joins it to the
            // current point instead of starting a new contour.
            arcTo(
                rect = Rect(
                    left = width - 2f * r,
                    top = 0f,
                    right = width,
                    bottom = 2f * r
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // Right side
            lineTo(width, height - r)
            arcTo(
                rect = Rect(
                    left = width - 2f * r,
                    top = height - 2f * r,
                    right = width,
                    bottom = height
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // Bottom side
            lineTo(r, height)
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = height - 2f * r,
                    right = 2f * r,
                    bottom = height
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // Left side back to start
            lineTo(0f, r)
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = 0f,
                    right = 2f * r,
                    bottom = 2f * r
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            close()
        }
        return Outline.Generic(path)
    }
}
