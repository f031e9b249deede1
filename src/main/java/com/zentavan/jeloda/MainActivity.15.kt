/*
 * Builds the screen content for each navigation destination: each private composable runs in an
 * AnimatedContentScope and receives a shared view model, the NavHostController and the current
 * back-stack entry. It reads any route argument from that entry, hands the view model to a screen,
 * and always wires onBack to popping the back stack. The table screen and the printer form both
 * take an "id" argument. The three kitchen destinations render the same CocinaScreen over the same
 * FoodViewModel, so they all show the same kitchen state.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.impresion.ImpresionListScreen
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.impresion.ImpresoraFormScreen
import com.zentavan.jeloda.ui.yros.YrosChatScreen
import com.zentavan.jeloda.ui.yros.YrosViewModel

// Navigation destinations for the food, kitchen, chat and printer screens.
class MainActivity : ComponentActivity() {

    // ─────────────────────────────────────────────────────────────────────────
    // FOOD SERVICE - MESAS
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun AnimatedContentScope.foodServicioContent(
        foodViewModel     : FoodViewModel,
        idSucursalState   : State<String?>,
        app               : JelodaApplication,
        navController     : NavHostController,
        backStackEntry    : NavBackStackEntry
    ) {
        // Route argument "id" of the selected table; 0 when missing or not numeric
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        // Keyed on id, so seleccionarMesa runs when the destination first composes and again only
        // when the table id changes, not on every recomposition; a missing id selects table 0.
        androidx.compose.runtime.LaunchedEffect(id) {
            foodViewModel.seleccionarMesa(id)
        }
        // The unnamed lambda fills the screen's second parameter by position and serves as its
        // reload action.
        com.zentavan.jeloda.ui.food.FoodServicioScreen(
            viewModel  = foodViewModel,
            {
                // idSucursalState.value is read when the lambda runs, not when it is created, so a
                // reload uses the branch id current at that moment.
                foodViewModel.recargar(app, idSucursalState.value)
            },
            onBack     = { navController.popBackStack() }
        )
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PANTALLA COCINA
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun AnimatedContentScope.cocinaContent(
        foodViewModel  : FoodViewModel,
        navController  : NavHostController,
        it: NavBackStackEntry
    ) {
        // Popping the back stack returns to whichever destination opened the kitchen screen.
        com.zentavan.jeloda.ui.food.CocinaScreen(
            viewModel = foodViewModel,
            onBack    = { navController.popBackStack() }
        )
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PANTALLA GESTIÓN DE COCINA (CABLEADO)
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun AnimatedContentScope.cocinaGestionContent(
        foodViewModel  : FoodViewModel,
        navController  : NavHostController,
        it: NavBackStackEntry
    ) {
        // Same screen and view model as cocinaContent, so kitchen data loaded through either route
        // appears in both.
        com.zentavan.jeloda.ui.food.CocinaScreen(
            viewModel = foodViewModel,
            onBack    = { navController.popBackStack() }
        )
    }

    // Another route that also opens the kitchen screen
    @Composable
    private fun AnimatedContentScope.cocinaVistaContent(
        foodViewModel  : FoodViewModel,
        navController  : NavHostController,
        it: NavBackStackEntry
    ) {
        // Shares FoodViewModel with the other kitchen routes, so a change made here shows up on
        // them too.
        com.zentavan.jeloda.ui.food.CocinaScreen(
            viewModel = foodViewModel,
            onBack    = { navController.popBackStack() }
        )
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PANTALLA YROS CHAT + DEVELOPER TOOLS
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun AnimatedContentScope.yrosContent(
        yrosViewModel : YrosViewModel,
        navController : NavHostController,
        it: NavBackStackEntry
    ) {
        // Shows the chat screen with the given YrosViewModel; back pops to the previous
        // destination.
        YrosChatScreen(
            viewModel   = yrosViewModel,
            onBack      = { navController.popBackStack() }
        )
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PANTALLA IMPRESIÓN (CONFIGURACIÓN)
    // ─────────────────────────────────────────────────────────────────────────

    @Composable
    private fun AnimatedContentScope.impresionListContent(
        impresionViewModel: ImpresionViewModel,
        navController: NavHostController,
        it: NavBackStackEntry
    ) {
        ImpresionListScreen(
            viewModel = impresionViewModel,
            onNavigateToForm = { id ->
                if (id != null) {
                    // The printer id becomes a query parameter, for example id 7 gives
                    // "impresion/form?id=7", which impresoraFormContent reads back.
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
    private fun AnimatedContentScope.impresoraFormContent(
        impresionViewModel: ImpresionViewModel,
        navController: NavHostController,
        backStackEntry: NavBackStackEntry
    ) {
        // Unlike the table id above, a missing or non-numeric argument gives null here rather than
        // 0, and the form treats null as no printer to edit.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
        ImpresoraFormScreen(
            viewModel = impresionViewModel,
            impresoraId = id, // Pasar el ID si estamos editando
            onBack = { navController.popBackStack() }
        )
    }

    /**
     * Opens the printer form with no id, so the form always starts empty.
     */
    @Composable
    private fun AnimatedContentScope.nuevaImpresoraContent(
        impresionViewModel: ImpresionViewModel,
        navController: NavHostController,
        it: NavBackStackEntry
    ) {
        // Passing null directly means any route argument is ignored here.
        ImpresoraFormScreen(
            viewModel = impresionViewModel,
            impresoraId = null, // Nueva impresora, no hay ID
            onBack = { navController.popBackStack() }
        )
    }

}
