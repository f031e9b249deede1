/*
 * Draws a floating, rounded top bar with a branch picker or title on the left, and on the right a
 * theme toggle, optional badge and action buttons, and a user avatar that opens a profile menu. It
 * gets the session object from the application context and collects its theme, name, role and id
 * flows as Compose state. Three local flags open and close the branch dropdown, the user menu and
 * the logout confirmation dialog. Counts, the branch list and the current selection come in from
 * the caller, and a chosen branch id goes back out through onSelectSucursal. Logging out clears
 * the menu cache and then calls logoutToLogin with the session and navController.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.R
import com.zentavan.jeloda.data.model.Sucursal
import kotlinx.coroutines.launch

/**
 * Selection state is owned by the caller, which must pass the new selectedSucursalId back in for
 * the label to change. A null navController turns every navigation call here into a no-op.
 */
@Composable
fun JelodaFloatingTopBar(
    navController: NavController? = null,
    titleText: String? = null,            // Título textual simple de la pantalla (ej. "Ventas", "Dashboard")
    showBranchSelector: Boolean = true,   // Muestra el selector de sucursales en empresa
    showThemeToggle: Boolean = true,      // Muestra toggle de Luz/Oscuridad
    showNotifications: Boolean = true,    // Muestra íconito notificaciones con badge
    showRefresh: Boolean = false,         // Muestra íconito de refresco
    onRefresh: (() -> Unit)? = null,      // Callback íconito de refresco si lo deseas
    ventasPendientesCount: Int = 0,       // Badge de ventas pendientes (se oculta con 0)
    noLeidasCount: Int = 0,               // Notificaciones no leídas
    selectedSucursalId: Long = 0L,        // 0 = Todas las sucursales, otro ID = sucursal fija/seleccionada
    sucursales: List<Sucursal> = emptyList(),
    onSelectSucursal: ((Long) -> Unit)? = null
) {
    // The cast throws ClassCastException if the application object is not this application type,
    // so the bar can only run inside that application.
    val context = LocalContext.current.applicationContext as JelodaApplication
    val session = context.sessionManager
    // Coroutines launched from this scope are cancelled when the bar leaves composition, including
    // a pending theme write or logout.
    val scope = rememberCoroutineScope()

    // The initial value is shown only until the flow first emits. The toggle below treats every
    // value except "DARK" as light, so a first tap from "SYSTEM" switches to "DARK".
    val themeMode by session.themeMode.collectAsState(initial = "SYSTEM") // "LIGHT", "DARK" o "SYSTEM"

    val userName by session.userName.collectAsState(initial = "Usuario")
    val userRole by session.userRole.collectAsState(initial = "VENDEDOR")
    // Starting from null keeps the UID line in the menu header hidden until the flow emits a
    // non-null id.
    val userId by session.userId.collectAsState(initial = null)

    // These flags survive recomposition but use remember, not rememberSaveable, so an open menu or
    // dialog closes after a configuration change.
    var showBranchDropdown by remember { mutableStateOf(false) }
    var showUserMenu by remember { mutableStateOf(false) }
    var showLogoutDialog by remember { mutableStateOf(false) }

    // Both buttons and an outside tap reset the flag. The confirm button also resets it before
    // launching the coroutine, so the dialog closes at once instead of waiting for the logout
    // work.
    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog = false
                    scope.launch {
                        // The session and the cached menu are cleared before navigating, so
                        // "login" opens with no user data and the next user loads their own menu.
                        // If navController is null, the session is still cleared but the screen
                        // stays put.
                        context.menuRepository.clearCache()
                        logoutToLogin(session, navController)
                    }
                }) { Text("Cerrar sesion") }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) { Text("Cancelar") }
            },
            title = { Text("Cerrar sesion") },
            text = { Text("¿Deseas cerrar la sesion?") }
        )
    }

    // For example, with id 7 and a list entry {id 7, nombre "Centro"} the label is "Centro". If 7
    // is missing from the list or its name is null, it falls back to "Sucursal 7". An id of 0
    // always gives the all-branches label.
    val sucursalActivaNombre = if (selectedSucursalId != 0L) {
        sucursales.find { it.id == selectedSucursalId }?.nombre ?: "Sucursal $selectedSucursalId"
    } else {
        "Todas las Sucursales"
    }

    // statusBarsPadding comes first, so the inset sits outside the 12dp side margins. The border
    // uses the same 16dp rounded shape as the Surface so the outline follows the clipped corners.
    // The height is fixed at 54dp whatever the content.
    Surface(
        modifier = Modifier
            .statusBarsPadding() // respeta barra superior Android
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 4.dp)
            .fillMaxWidth()
            .height(54.dp)
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f), RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        tonalElevation = 4.dp,
        shadowElevation = 6.dp
    ) {
        // SpaceBetween pushes the left logo group and the right action group to opposite edges of
        // the bar.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // ── IZQUIERDA: Logo de Jeloda o Selector de Sucursal ──
            Row(
                modifier = Modifier
                    .then(if (showBranchSelector && onSelectSucursal != null) {
                        // Clipping before clickable keeps the ripple inside the rounded 8dp shape.
                        // The padding comes after clickable, so it sits inside the tappable area.
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { showBranchDropdown = true }
                            .padding(horizontal = 4.dp, vertical = 4.dp)
                    } else Modifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.titanium_jeloda),
                    contentDescription = "Logo Jeloda",
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(6.dp))
                // When the branch selector is on, the branch label always wins and titleText is
                // ignored. One line with a 140dp cap keeps a long name from pushing the right-hand
                // icons off the bar.
                Text(
                    text = if (showBranchSelector) sucursalActivaNombre else (titleText ?: "Jeloda"),
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    modifier = Modifier.widthIn(max = 140.dp)
                )
                // This uses the same condition as the clickable modifier, so the arrow appears
                // only when tapping actually opens the dropdown.
                if (showBranchSelector && onSelectSucursal != null) {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Seleccionar Sucursal",
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // The dropdown is composed only when a callback exists. That null check also lets the
            // item lambdas below call onSelectSucursal directly.
            if (showBranchSelector && onSelectSucursal != null) {
                DropdownMenu(
                    expanded = showBranchDropdown,
                    onDismissRequest = { showBranchDropdown = false }
                ) {
                    // A fixed first entry sends 0L, the value this bar reads as all branches. It
                    // appears even when the branch list is empty.
                    DropdownMenuItem(
                        text = { Text("Todas las Sucursales") },
                        onClick = {
                            onSelectSucursal(0L)
                            showBranchDropdown = false
                        }
                    )
                    // Items follow the list order, one per element, so two entries with the same
                    // id both appear. A null name falls back to the id, as in the label above.
                    sucursales.forEach { suc ->
                        DropdownMenuItem(
                            text = { Text(suc.nombre ?: "Sucursal ${suc.id}") },
                            onClick = {
                                onSelectSucursal(suc.id)
                                showBranchDropdown = false
                            }
                        )
                    }
                }
            }

            // ── DERECHA: Modos y Popups ──
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // 1. Theme Toggle (Luz/Oscuridad)
                if (showThemeToggle) {
                    // The next mode is computed from the currently collected themeMode and written
                    // through the session in a coroutine. The icon changes only after the
                    // themeMode flow emits the new value.
                    IconButton(onClick = {
                        val nextTheme = if (themeMode == "DARK") "LIGHT" else "DARK"
                        scope.launch { session.setThemeMode(nextTheme) }
                    }) {
                        // The icon shows the mode a tap switches to: a sun while dark, a moon
                        // otherwise.
                        Icon(
                            imageVector = if (themeMode == "DARK") Icons.Default.LightMode else Icons.Default.DarkMode,
                            contentDescription = "Cambiar tema",
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }

                // 2. Ventas Pendientes Badge (Si es relevante)
                if (ventasPendientesCount > 0) {
                    // The whole button exists only for a positive count. The badge prints the raw
                    // number, so 120 shows as "120" with no cap.
                    IconButton(onClick = { }) {
                        BadgedBox(
                            badge = {
                                Badge(containerColor = MaterialTheme.colorScheme.error) {
                                    Text(text = ventasPendientesCount.toString(), color = Color.White)
                                }
                            }
                        ) {
                            Icon(Icons.Default.Person, contentDescription = null)
                        }
                    }
                }

                // 3. Notificaciones (Btn)
                if (showNotifications) {
                    // The route string must match a destination registered in the caller's
                    // navigation graph.
                    IconButton(onClick = { navController?.navigate("notificaciones") }) {
                        BadgedBox(
                            badge = {
                                if (noLeidasCount > 0) {
                                    // With zero unread items the badge lambda emits nothing, so
                                    // BadgedBox draws the icon with no badge.
                                    Badge(
                                        containerColor = MaterialTheme.colorScheme.primary,
                                        contentColor = MaterialTheme.colorScheme.onPrimary
                                    ) {
                                        Text(noLeidasCount.toString())
                                    }
                                }
                            }
                        ) {
                            Icon(Icons.Default.Person, contentDescription = null)
                        }
                    }
                }

                // 4. Botón Refrescar (Si se requiere en la IU)
                if (showRefresh && onRefresh != null) {
                    // The callback is passed straight through as onClick. The button is shown only
                    // when the flag is set and a callback is given.
                    IconButton(onClick = onRefresh) {
                        Icon(Icons.Default.Person, contentDescription = null)
                    }
                }

                // 5. Usuario Profile Popup
                Spacer(modifier = Modifier.width(4.dp))
                // Wrapping the trigger and the DropdownMenu in one Box anchors the popup menu to
                // the avatar's position.
                Box(contentAlignment = Alignment.TopStart) {
                    // Trigger Button
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.secondaryContainer)
                            .clickable { showUserMenu = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Person,
                            contentDescription = "Perfil Usuario",
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // Punto de estado online
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(Color(0xFF22C55E), CircleShape)
                                .align(Alignment.BottomEnd)
                        )
                    }

                    // Dropdown Menu Completo
                    DropdownMenu(
                        expanded = showUserMenu,
                        onDismissRequest = { showUserMenu = false },
                        modifier = Modifier
                            .width(230.dp)
                            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                            .padding(0.dp)
                    ) {
                        // Cabecera del Dropdown con Avatar y Detalles
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                                .padding(horizontal = 12.dp, vertical = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Gran Círculo con Avatar
                            Box(
                                modifier = Modifier
                                    .size(54.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.primary),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Person,
                                    contentDescription = "Avatar",
                                    modifier = Modifier.size(34.dp),
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                            // The elvis fallback covers null values the flow may emit after the
                            // initial value.
                            Text(
                                text = userName ?: "Usuario",
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // uppercase() ignores the device locale, so "admin" always becomes
                            // "ADMIN". A null role shows as "VENDEDOR".
                            Text(
                                text = (userRole ?: "VENDEDOR").uppercase(),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                            // The UID line and its spacer are skipped together, so the header has
                            // no extra gap when there is no id.
                            if (userId != null) {
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = "UID - $userId",
                                    color = MaterialTheme.colorScheme.outline,
                                    fontSize = 11.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                        // This vertical padding separates the action items from the header block
                        // above them.
                        Column(modifier = Modifier.padding(vertical = 4.dp)) {
                            // Each item closes the menu before navigating, so the popup is not
                            // left open over the destination screen.
                            DropdownMenuItem(
                                text = { Text("Perfil") },
                                onClick = {
                                    showUserMenu = false
                                    navController?.navigate("perfil")
                                },
                                leadingIcon = { }
                            )

                            DropdownMenuItem(
                                text = { Text("Configuracion") },
                                onClick = {
                                    showUserMenu = false
                                    navController?.navigate("perfil")
                                },
                                leadingIcon = { }
                            )

                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

                            // This item does not log out by itself. It swaps the menu for the
                            // confirmation dialog, and the real logout runs only from that
                            // dialog's confirm button.
                            DropdownMenuItem(
                                text = { Text("Cerrar sesion") },
                                onClick = {
                                    showUserMenu = false
                                    showLogoutDialog = true
                                },
                                leadingIcon = { }
                            )
                        }
                    }
                }
            }
        }
    }
}
