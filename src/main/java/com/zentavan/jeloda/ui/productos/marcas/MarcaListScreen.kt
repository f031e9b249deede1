package com.zentavan.jeloda.ui.productos.marcas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.ui.productos.CatalogoListFrame
import com.zentavan.jeloda.ui.productos.CatalogoRow
import com.zentavan.jeloda.ui.productos.NombreEditor
import com.zentavan.jeloda.utils.ViewModelFactory

/** The "marcas" route: the company's brands from MarcaViewModel, searched, created, renamed and deleted. */
@Composable
fun MarcaListScreen(navController: NavController) {
    val application = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: MarcaViewModel = viewModel(factory = ViewModelFactory {
        MarcaViewModel(application.productoRepository, application.sessionManager)
    })
    val marcasState by viewModel.marcasState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val actionState by viewModel.actionState.collectAsState()
    // The brand being edited; id 0 is a new one.
    var editando by remember { mutableStateOf<Marca?>(null) }

    CatalogoListFrame(
        title = "Marcas",
        nuevoLabel = "Nueva marca",
        navController = navController,
        searchQuery = searchQuery,
        onSearch = viewModel::updateSearchQuery,
        onNuevo = { editando = Marca() },
        state = marcasState,
        emptyMessage = "No hay marcas",
        onRetry = { viewModel.loadMarcas(forceRefresh = true) },
        actionState = actionState,
        onActionShown = viewModel::clearActionState,
        editor = editando?.let { marca ->
            {
                NombreEditor(
                    titulo = if (marca.id == 0L) "Crear marca" else "Editar marca",
                    inicial = marca.nombre,
                    onGuardar = { nombre -> viewModel.saveMarca(marca.id, nombre) { editando = null } },
                    onCancelar = { editando = null }
                )
            }
        }
    ) { marca ->
        CatalogoRow(marca.nombre, marca.descripcion, onEdit = { editando = marca }, onDelete = { viewModel.deleteMarca(marca) })
    }
}
