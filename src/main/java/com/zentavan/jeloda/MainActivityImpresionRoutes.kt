/*
 * The assistant chat and printing routes (yros_chat, impresion, impresion/form?id={id},
 * impresion/form), moved from the route bodies of MainActivity.15 and pointed at the YrosViewModel
 * and ImpresionViewModel the activity holds. The printer form takes an optional "id" argument.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.impresion.ImpresionListScreen
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.impresion.ImpresoraFormScreen
import com.zentavan.jeloda.ui.yros.YrosChatScreen
import com.zentavan.jeloda.ui.yros.YrosViewModel

@Composable
internal fun yrosChatRoute(
    yrosViewModel : YrosViewModel,
    navController : NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // Shows the chat screen with the given YrosViewModel; back pops to the previous
    // destination.
    YrosChatScreen(
        viewModel   = yrosViewModel,
        onBack      = { navController.popBackStack() }
    )
}

@Composable
internal fun impresionRoute(
    impresionViewModel: ImpresionViewModel,
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ImpresionListScreen(
        viewModel = impresionViewModel,
        onNavigateToForm = { id ->
            if (id != null) {
                // The printer id becomes a query parameter, for example id 7 gives
                // "impresion/form?id=7", which impresionFormIdRoute reads back.
                navController.navigate("impresion/form?id=$id")
            } else {
                // Without the query parameter the form gets no "id" argument and opens empty.
                navController.navigate("impresion/form")
            }
        },
        onBack = { navController.popBackStack() }
    )
}

/**
 * Opens the printer form to edit a printer when an id is present, or empty when it is not.
 */
@Composable
internal fun impresionFormIdRoute(
    impresionViewModel: ImpresionViewModel,
    navController: NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // A missing or non-numeric argument gives null, and the form treats null as no printer to
    // edit.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
    ImpresoraFormScreen(
        viewModel = impresionViewModel,
        editImpresoraId = id, // Pasar el ID si estamos editando
        onNavigateBack = { navController.popBackStack() }
    )
}

/**
 * Opens the printer form with no id, so the form always starts empty.
 */
@Composable
internal fun impresionFormRoute(
    impresionViewModel: ImpresionViewModel,
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // Passing null directly means any route argument is ignored here.
    ImpresoraFormScreen(
        viewModel = impresionViewModel,
        editImpresoraId = null, // Nueva impresora, no hay ID
        onNavigateBack = { navController.popBackStack() }
    )
}
