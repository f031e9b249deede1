package com.zentavan.jeloda.ui.productos.categorias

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
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.ui.productos.CatalogoListFrame
import com.zentavan.jeloda.ui.productos.CatalogoRow
import com.zentavan.jeloda.ui.productos.NombreEditor
import com.zentavan.jeloda.utils.ViewModelFactory

/** The "categorias" route: the company's categories from CategoriaViewModel, searched, created, renamed and deleted. */
@Composable
fun CategoriaListScreen(navController: NavController) {
    val application = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: CategoriaViewModel = viewModel(factory = ViewModelFactory {
        CategoriaViewModel(application.productoRepository, application.sessionManager)
    })
    val categoriasState by viewModel.categoriasState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val actionState by viewModel.actionState.collectAsState()
    // The category being edited; id 0 is a new one.
    var editando by remember { mutableStateOf<Categoria?>(null) }

    CatalogoListFrame(
        title = "Categorías",
        nuevoLabel = "Nueva categoría",
        navController = navController,
        searchQuery = searchQuery,
        onSearch = viewModel::updateSearchQuery,
        onNuevo = { editando = Categoria() },
        state = categoriasState,
        emptyMessage = "No hay categorías",
        onRetry = { viewModel.loadCategorias(forceRefresh = true) },
        actionState = actionState,
        onActionShown = viewModel::clearActionState,
        editor = editando?.let { categoria ->
            {
                NombreEditor(
                    titulo = if (categoria.id == 0L) "Crear categoría" else "Editar categoría",
                    inicial = categoria.nombre,
                    onGuardar = { nombre -> viewModel.saveCategoria(categoria.id, nombre) { editando = null } },
                    onCancelar = { editando = null }
                )
            }
        }
    ) { categoria ->
        CatalogoRow(categoria.nombre, categoria.descripcion, onEdit = { editando = categoria }, onDelete = { viewModel.deleteCategoria(categoria) })
    }
}
