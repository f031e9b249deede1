/*
 * Runs a timed launch screen that reveals a poster, a title and drifting particles, checks whether
 * a session exists, then fades out and navigates on. One LaunchedEffect drives five Animatable
 * values in order. The entry animations run in parallel, the login flag is read only after they
 * all finish, the exit animation follows, and navigation comes last. Two looping values from an
 * infinite transition feed the glow, stars, petals and loading dots independently of that
 * sequence. Content stacks back to front: gradient background, radial glow, masked poster,
 * particle canvas, then the text column.
 */
package com.zentavan.jeloda.ui.auth

import android.app.Activity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.R
import kotlin.math.sin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(navController: NavController) {
    val context = LocalContext.current
    // The cast requires the application class to be JelodaApplication; any other Application
    // throws ClassCastException on first composition.
    val app = context.applicationContext as JelodaApplication
    val sessionManager = app.sessionManager

    val view = LocalView.current
    // SideEffect runs after every successful recomposition, so the window bars are set again each
    // time this screen recomposes, not just once.
    SideEffect {
        // The safe cast leaves window null when the view's context is not itself an Activity, and
        // then the bars are left untouched.
        val window = (view.context as? Activity)?.window
        if (window != null) {
            window.statusBarColor = Color.Transparent.toArgb()
            // This is the same value as bgObsidian below, so the navigation bar blends into the
            // bottom of the gradient.
            window.navigationBarColor = Color(0xFF08080C).toArgb()
            val insetsController = WindowCompat.getInsetsController(window, view)
            // False means light icons and text on the bars, which suits the dark background drawn
            // behind them.
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = false
        }
    }

    // The entry values run from 0 to 1 and are multiplied into alpha, offset and scale below;
    // kenBurns starts at 1 so the poster begins unscaled.
    val posterReveal = remember { Animatable(0f) }
    val textReveal = remember { Animatable(0f) }
    val kenBurns = remember { Animatable(1f) }
    // The exit values start at full scale and opacity and change only after the login check has
    // returned.
    val exitScale = remember { Animatable(1f) }
    val exitAlpha = remember { Animatable(1f) }

    // Keyed on Unit, the sequence starts once when the screen enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        // coroutineScope suspends until all three children finish, so this phase lasts as long as
        // the longest one: kenBurns at 2400 ms, against 900 ms for the poster and 500 + 700 = 1200
        // ms for the text.
        coroutineScope {
            launch { posterReveal.animateTo(1f, tween(900, easing = FastOutSlowInEasing)) }
            launch { kenBurns.animateTo(1.06f, tween(2400, easing = LinearEasing)) }
            // The 500 ms delay lets the poster get well into its fade before the text starts
            // rising.
            launch { textReveal.animateTo(1f, tween(700, delayMillis = 500, easing = FastOutSlowInEasing)) }
        }
        // Only the first emission is taken, and the coroutine waits here until the flow produces
        // one, so the exit animation cannot start before a value arrives.
        val isLoggedIn = sessionManager.isLoggedIn().first()
        // Scale and alpha run together for 350 ms, and navigation waits for both to end.
        coroutineScope {
            launch { exitScale.animateTo(1.04f, tween(350)) }
            launch { exitAlpha.animateTo(0f, tween(350)) }
        }
        // Navigation runs after the fade, so this screen is already invisible when the next
        // destination appears.
        navController.navigate(if (isLoggedIn) "home_shell" else "login") {
            // The inclusive pop removes the splash entry itself from the back stack, so pressing
            // back from home or login does not return here.
            popUpTo("splash") { inclusive = true }
        }
    }

    val infiniteTransition = rememberInfiniteTransition(label = "LoveAtmosphere")
    // This value climbs linearly from 0 to 1 every 6000 ms and then snaps back to 0; every
    // particle and dot formula below treats it as one loop of time.
    val atmosphereTime by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(6000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "AtmosphereTime"
    )
    // This value swings from 0.72 to 1 and back, 1800 ms each way, so it never dims whatever it
    // scales below 72 percent.
    val glowPulse by infiniteTransition.animateFloat(
        initialValue = 0.72f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "GlowPulse"
    )

    val bgObsidian = Color(0xFF08080C)
    val bgNightSky = Color(0xFF070916)
    val goldAccent = Color(0xFFC9A84C)
    val loveCrimson = Color(0xFFBE123C)
    val loveRose = Color(0xFFFDA4AF)

    // Because background comes before alpha and scale in the chain, the gradient stays fully drawn
    // and unscaled while everything inside fades and grows during the exit.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0f to bgNightSky,
                    0.38f to Color(0xFF0D1124),
                    0.68f to bgObsidian,
                    1f to bgObsidian
                )
            )
            .alpha(exitAlpha.value)
            .scale(exitScale.value),
        contentAlignment = Alignment.TopStart
    ) {
        // Glow opacity is posterReveal times glowPulse, so the glow first fades in with the poster
        // and then pulses between 0.72 and 1.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .alpha(posterReveal.value * glowPulse)
        ) {
            val w = size.width
            val h = size.height
            val heroCenter = Offset(w * 0.50f, h * 0.36f)
            // For example, on a 400 × 800 px canvas the glow centers at (200, 288) with a radius
            // of 288 px, shading from gold to crimson to transparent at its rim.
            val radius = size.minDimension * 0.72f
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        goldAccent.copy(alpha = 0.22f),
                        loveCrimson.copy(alpha = 0.14f),
                        Color.Transparent
                    ),
                    center = heroCenter,
                    radius = radius
                ),
                radius = radius,
                center = heroCenter
            )
        }

        // With aspectRatio 1.14 the height follows the width, so a box 360 dp wide is about 316 dp
        // tall, placed 54 dp below the status bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(top = 54.dp)
                .aspectRatio(1.14f)
                .alpha(posterReveal.value)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    // Offscreen compositing makes the DstIn rectangle mask only this layer's own
                    // pixels; drawn directly, it would also erase the background and glow beneath
                    // the poster.
                    drawContent()
                    // DstIn keeps the drawn poster only where the gradient is opaque, so the image
                    // fades in over the top 14 percent and out over the bottom 22 percent.
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to Color.Transparent,
                            0.14f to Color.Black,
                            0.78f to Color.Black,
                            1f to Color.Transparent
                        ),
                        blendMode = BlendMode.DstIn
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // kenBurns grows the image from 1.0 to 1.06 over 2400 ms, a slow zoom on top of the
            // Crop scaling that fills the box.
            Image(
                painter = painterResource(id = R.drawable.jeloda_7_love_poster),
                contentDescription = "Jeloda 7.0 Love Edition",
                modifier = Modifier
                    .fillMaxSize()
                    .scale(kenBurns.value),
                contentScale = ContentScale.Crop
            )
        }

        // This canvas shares posterReveal's fade but not glowPulse, so stars and petals change
        // brightness only through their own twinkle and edge fade.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .alpha(posterReveal.value)
        ) {
            val w = size.width
            val h = size.height
            // Math.PI is a Double, so the product is computed in Double and narrowed once here for
            // the Float math below.
            val twoPi = (Math.PI * 2f).toFloat()

            SplashStars.forEach { star ->
                val rawTw = (sin(atmosphereTime * twoPi * 2f + star.phase) + 1f) * 0.5f
                // rawTw ranges over 0..1 and completes two sine cycles per loop, so it lines up at
                // the restart; twinkle maps it to 0.35..1, giving alpha between 0.28 and 0.80.
                val twinkle = 0.35f + rawTw * 0.65f
                drawCircle(
                    color = Color(0xFFFFF7ED).copy(alpha = 0.80f * twinkle),
                    radius = star.radiusDp.dp.toPx(),
                    center = Offset(star.xFrac * w, star.yFrac * h)
                )
            }

            // Each entry descends by progress = (startYFrac + atmosphereTime × speed × 2.2) mod 1;
            // for example startYFrac 0.5 and speed 0.5 at time 0.6 give 1.16, which wraps to 0.16
            // near the top.
            SplashPetals.forEach { p ->
                val progress = (p.startYFrac + atmosphereTime * p.speed * 2.2f) % 1f
                // Sway completes one sine cycle per loop, offset by xFrac × 10 radians so
                // neighbouring entries swing out of step, with swayAmp converted from dp to
                // pixels.
                val sway = sin(atmosphereTime * twoPi + p.xFrac * 10f) * p.swayAmp.dp.toPx()
                // Clamping keeps a swaying particle from drifting past either side of the canvas.
                val px = (p.xFrac * w + sway).coerceIn(0f, w)
                val py = progress * h
                // The particle fades over the first 8 and the last 14 percent of its descent:
                // progress 0.04 gives 0.5 and 0.93 gives 0.07 / 0.14 = 0.5, while both branches
                // reach 1 at their boundaries, so the fade has no step.
                val edgeFade = when {
                    progress < 0.08f -> progress / 0.08f
                    progress > 0.86f -> (1f - progress) / 0.14f
                    else -> 1f
                }.coerceIn(0f, 1f)

                // A spark is two circles sharing one center: a pale core plus a halo 2.4 times
                // wider at lower alpha, both scaled by edgeFade.
                if (p.isGoldSpark) {
                    drawCircle(
                        color = Color(0xFFFDE68A).copy(alpha = 0.78f * edgeFade),
                        radius = p.sizeDp.dp.toPx(),
                        center = Offset(px, py)
                    )
                    drawCircle(
                        color = goldAccent.copy(alpha = 0.28f * edgeFade),
                        radius = p.sizeDp.dp.toPx() * 2.4f,
                        center = Offset(px, py)
                    )
                } else {
                    val sz = p.sizeDp.dp.toPx()
                    // Petals are wider than tall, so a sizeDp that converts to 10 px gives a 14.5
                    // × 9.2 px oval.
                    val pw = sz * 1.45f
                    val ph = sz * 0.92f
                    // The angle is in degrees; xFrac × 180 gives each petal its own starting
                    // angle, and rotSpeed × 3 sets the degrees turned per loop, so rotSpeed 100
                    // adds 150 degrees at time 0.5.
                    val rot = atmosphereTime * p.rotSpeed * 3f + p.xFrac * 180f
                    // The rotation pivots on the petal's own center, so it spins in place rather
                    // than swinging around the canvas origin.
                    withTransform({
                        rotate(rot, pivot = Offset(px, py))
                    }) {
                        // The gradient runs corner to corner across the unrotated oval's bounds
                        // and turns with the oval, shading from pink to crimson.
                        drawOval(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFFFB7185).copy(alpha = 0.72f * edgeFade),
                                    loveCrimson.copy(alpha = 0.55f * edgeFade)
                                ),
                                start = Offset(px - pw / 2f, py - ph / 2f),
                                end = Offset(px + pw / 2f, py + ph / 2f)
                            ),
                            topLeft = Offset(px - pw / 2f, py - ph / 2f),
                            size = Size(pw, ph)
                        )
                    }
                }
            }
        }

        // The column rises into place by an offset of (1 - textReveal) × 18 dp, from 18 dp down to
        // 0, while fading in by the same value.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 28.dp)
                .padding(bottom = 36.dp)
                .offset(y = ((1f - textReveal.value) * 18f).dp)
                .alpha(textReveal.value),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // RoundedCornerShape(50) means 50 percent of the size, which makes a pill; clip, fill
            // and border all use it so their edges agree.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(loveCrimson.copy(alpha = 0.18f))
                    .border(
                        1.dp,
                        Brush.horizontalGradient(
                            listOf(Color(0x66F43F5E), goldAccent.copy(alpha = 0.48f), Color(0x66F43F5E))
                        ),
                        RoundedCornerShape(50)
                    )
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The scale follows glowPulse, from 0.92 + 0.72 × 0.18 ≈ 1.05 up to 1.10, so the
                // heart beats in time with the glow.
                Text(
                    text = "♥",
                    color = Color(0xFFFB7185),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.scale(0.92f + glowPulse * 0.18f)
                )
                Spacer(modifier = Modifier.width(7.dp))
                Text(
                    text = "JELODA 7.0 · LOVE EDITION",
                    color = loveRose,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "Jeloda",
                color = Color(0xFFF5F3EF),
                fontSize = 40.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.2.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Hecho con amor para impulsar cada negocio",
                color = Color(0xFFA8A29E),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.3.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(26.dp))

            // This is a three-dot loading indicator driven by atmosphereTime, not by any real
            // progress.
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                val dotColors = listOf(goldAccent, Color(0xFFFB7185), goldAccent)
                // Each dot runs three pulse cycles per 6 s loop and lags the previous one by 0.28
                // of a cycle, so a wave travels from left to right.
                dotColors.forEachIndexed { i, col ->
                    val phase = atmosphereTime * 3f - i * 0.28f
                    // pulse maps the sine into 0..1, which gives scales from 0.75 to 1.20 and
                    // alpha from 0.35 to 1.
                    val pulse = ((sin((phase * 2f * Math.PI)) + 1.0) * 0.5).toFloat()
                    // The 5 dp size fixes the layout box before scale is applied, so pulsing
                    // changes only the drawn dot and never moves its neighbours.
                    Box(
                        modifier = Modifier
                            .size(5.dp)
                            .scale(0.75f + pulse * 0.45f)
                            .alpha(0.35f + pulse * 0.65f)
                            .clip(CircleShape)
                            .background(col)
                    )
                }
            }

            Spacer(modifier = Modifier.height(22.dp))

            Text(
                text = "by Brightfield Labs · Cloud ERP & Facturación DIAN",
                color = Color(0xFF6B6760),
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.4.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

// ── Particle field (decorative stars + floating petal confetti) ─────────

private val SplashStars = listOf(
    StarSpec(0.08f, 0.06f, 1.3f, 0.0f),
    StarSpec(0.19f, 0.11f, 1.0f, 1.1f),
    StarSpec(0.31f, 0.05f, 1.6f, 2.3f),
    StarSpec(0.46f, 0.09f, 1.1f, 0.7f),
    StarSpec(0.62f, 0.04f, 1.5f, 1.9f),
    StarSpec(0.77f, 0.08f, 1.2f, 2.8f),
    StarSpec(0.89f, 0.06f, 1.7f, 0.4f),
    StarSpec(0.14f, 0.16f, 1.1f, 2.1f),
    StarSpec(0.54f, 0.14f, 1.4f, 1.4f),
    StarSpec(0.84f, 0.15f, 1.0f, 2.6f),
    StarSpec(0.26f, 0.64f, 1.1f, 0.9f),
    StarSpec(0.73f, 0.66f, 1.2f, 1.8f)
)

/**
 * The list has ten entries, five of them with isGoldSpark true, and all move by the same descent,
 * sway and fade formulas above.
 */
private val SplashPetals = listOf(
    PetalSpec(0.12f, 0.10f, 0.16f, 14f, 5.5f, 95f, isGoldSpark = false),
    PetalSpec(0.86f, 0.08f, 0.19f, 16f, 6.0f, -110f, isGoldSpark = false),
    PetalSpec(0.24f, 0.28f, 0.14f, 10f, 2.4f, 0f, isGoldSpark = true),
    PetalSpec(0.74f, 0.22f, 0.15f, 12f, 2.6f, 0f, isGoldSpark = true),
    PetalSpec(0.09f, 0.48f, 0.18f, 15f, 4.8f, 80f, isGoldSpark = false),
    PetalSpec(0.91f, 0.52f, 0.17f, 13f, 5.2f, -85f, isGoldSpark = false),
    PetalSpec(0.38f, 0.58f, 0.12f, 9f, 2.2f, 0f, isGoldSpark = true),
    PetalSpec(0.64f, 0.61f, 0.13f, 11f, 2.5f, 0f, isGoldSpark = true),
    PetalSpec(0.18f, 0.72f, 0.15f, 12f, 4.2f, 70f, isGoldSpark = false),
    PetalSpec(0.82f, 0.75f, 0.14f, 12f, 2.1f, 0f, isGoldSpark = true)
)
