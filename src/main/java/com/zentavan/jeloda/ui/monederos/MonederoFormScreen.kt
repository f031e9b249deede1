/*
 * Shows one screen for a wallet ("caja"/"monedero") in two modes, chosen by monederoId. When the
 * id is null or not positive, it shows only MonederoPurchaseDialog and returns early. Otherwise it
 * becomes a rename form for an existing record. A MonederoViewModel built from the application's
 * repositories supplies state flows. The effects below react to those flows in order: they load
 * the list, pick the record, check the typed name on each edit, and turn save results into toasts
 * and navigation back.
 */
package com.zentavan.jeloda.ui.monederos

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.ui.theme.BluePrimary
import com.zentavan.jeloda.utils.ViewModelFactory

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonederoFormScreen(
    monederoId: Long?, // null o <= 0 indica una caja nueva
    navController: NavController
) {
    val context = LocalContext.current
    // The cast assumes the app's Application class is JelodaApplication, because the repositories
    // and session manager come from it.
    val app = context.applicationContext as JelodaApplication
    // A new factory object is built on every recomposition. viewModel() only calls it when no
    // MonederoViewModel exists yet for this owner, so the same instance survives recompositions.
    val viewModelFactory = ViewModelFactory {
        MonederoViewModel(app.monederoRepository, app.sessionManager, app.sucursalRepository)
    }
    val viewModel: MonederoViewModel = viewModel(factory = viewModelFactory)

    val uiState by viewModel.uiState.collectAsState()
    val monederosList by viewModel.monederosList.collectAsState()
    val isNameAvailable by viewModel.isNameAvailable.collectAsState()
    val sucursalesListState by viewModel.sucursalesList.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    val paymentState by viewModel.paymentState.collectAsState()

    var isEditMode by remember { mutableStateOf(false) }
    var nombre by remember { mutableStateOf("") }
    var monederoOriginal by remember { mutableStateOf<Monedero?>(null) }

    // Runs on first composition and again whenever monederoId changes. Until it sets isEditMode,
    // an edit screen briefly shows the "Nueva Caja" title, because isEditMode starts false.
    LaunchedEffect(monederoId) {
        // Recargar los monederos antes de procesar el ID
        viewModel.loadMonederos()

        if (monederoId != null && monederoId > 0) {
            isEditMode = true
        } else {
            viewModel.resetNameAvailability()
        }
    }

    // Diálogo de compra para una caja nueva
    if (!isEditMode && (monederoId == null || monederoId <= 0)) {
        // Shows the dialog an empty branch list while branches are loading or failed, so it can
        // draw before data arrives.
        val list = if (sucursalesListState is NetworkResult.Success) (sucursalesListState as NetworkResult.Success).data else emptyList()
        // The dialog handles name checks and payment through the view model. Dismissing only
        // clears the payment state, while going back and a successful purchase both leave the
        // screen.
        MonederoPurchaseDialog(
            sucursales = list,
            selectedSucursalId = selectedSucursalId,
            paymentState = paymentState,
            isNameAvailable = isNameAvailable,
            onValidateName = { name, sId, onResult -> viewModel.validarNombre(name, sId, onResult) },
            onConfirmComprar = { name, sId, method, details, onApprove ->
                viewModel.procesarCompraMonedero(name, sId, method, details, onApprove)
            },
            onDismiss = { viewModel.resetPaymentState() },
            onBack = { navController.popBackStack() },
            onComprarSuccess = { navController.popBackStack() }
        )
        // Returning here means the effects and the form below are never composed in purchase mode.
        return
    }

    // Cargar el monedero a editar
    LaunchedEffect(monederosList) {
        if (isEditMode && monederosList is NetworkResult.Success) {
            val listaActual = (monederosList as NetworkResult.Success).data
            val found = listaActual.find { it.id == monederoId }
            // The cached list and then the server's both arrive; a name the user has already
            // changed is kept.
            if (found != null && (monederoOriginal == null || nombre == monederoOriginal?.nombre)) {
                // For example, if the loaded name is "Caja A" and the user has typed "Caja B", a
                // later list leaves nombre as "Caja B". An untouched field follows the newer data.
                monederoOriginal = found
                nombre = found.nombre ?: ""
            }
        }
    }

    // Restarts on every change to nombre. A name equal to the stored one resets availability
    // instead of being checked, so the record's own name is not reported as taken. A blank name
    // also resets it.
    LaunchedEffect(nombre) {
        if (nombre.isNotBlank()) {
            if (nombre != monederoOriginal?.nombre) {
                viewModel.validarNombre(nombre, monederoOriginal?.sucursalId)
            } else {
                viewModel.resetNameAvailability()
            }
        } else {
            viewModel.resetNameAvailability()
        }
    }

    // Keyed on uiState, so each new state fires once. Resetting afterwards returns the flow to a
    // neutral value, so that a later Success or Error counts as a new key.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is MonederoUiState.Success -> {
                Toast.makeText(context, state.mensaje, Toast.LENGTH_SHORT).show()
                viewModel.resetUiState()
                // Leaves the form only after a successful save. An error keeps the user on the
                // form with the text they typed.
                navController.popBackStack()
            }
            is MonederoUiState.Error -> {
                Toast.makeText(context, state.message, Toast.LENGTH_LONG).show()
                viewModel.resetUiState()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (isEditMode) "Editar Caja" else "Nueva Caja / Monedero",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Regresar")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Campo de Nombre
                    OutlinedTextField(
                        value = nombre,
                        onValueChange = { nombre = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Nombre de la Caja / Caja") },
                        isError = isNameAvailable == false,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = BluePrimary,
                            focusedLabelColor = BluePrimary
                        )
                    )

                    // Availability is compared with true and false explicitly. A value that is
                    // neither (not checked, or reset) shows no message.
                    if (isNameAvailable == false) {
                        Text(
                            "Este nombre ya se encuentra registrado.",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                        )
                    } else if (isNameAvailable == true) {
                        Text(
                            "Nombre disponible.",
                            color = Color(0xFF16A34A),
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                        )
                    }
                }

                // Together with the column's 16dp spacing on both sides, this puts 48dp between
                // the name field and the button.
                Spacer(modifier = Modifier.height(16.dp))

                // Botón de Guardar (solo actúa en modo edición)
                Button(
                    onClick = {
                        if (nombre.isNotBlank() && isNameAvailable != false) {
                            // Copying to a local val lets the null check hold for the state value
                            // inside the lambda.
                            val original = monederoOriginal
                            // Outside edit mode, or before the record has loaded, a valid name
                            // does nothing.
                            if (isEditMode && original != null) {
                                // Only the name changes, and every other field of the loaded
                                // record goes back unchanged.
                                val mon = original.copy(nombre = nombre)
                                // In edit mode the id is known to be positive, so the !! cannot
                                // fail here. The callback is empty because the outcome comes back
                                // through uiState and the effect above.
                                viewModel.actualizarMonedero(monederoId!!, mon) { }
                            }
                        } else {
                            Toast.makeText(context, "Ingrese un nombre válido y disponible.", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    enabled = uiState !is MonederoUiState.Loading,
                    colors = ButtonDefaults.buttonColors(containerColor = BluePrimary),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text(
                        "Guardar Cambios",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }

            // Drawn after the Column inside the same Box, so the dimmed layer sits over the whole
            // form while saving. The button is also disabled during that time.
            if (uiState is MonederoUiState.Loading) {
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = BluePrimary)
                }
            }
        }
    }
}
