/*
 * Shows a scrollable form for creating a product or, when given a product id, editing one, and
 * passes the validated values to a ProductoViewModel. The product being edited, the category list
 * and the brand list all come from the view model's state flows, so the fields fill in only after
 * the product list has loaded. Text fields and selections live in local Compose state until the
 * save button checks them, converts the prices and calls createProducto or updateProducto. The
 * callback passed with either call pops the back stack, and the button shows a spinner while
 * mutationState is Loading.
 */
package com.zentavan.jeloda.ui.productos

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.ui.components.LoadingButton
import com.zentavan.jeloda.utils.ViewModelFactory

/**
 * Material 3's TopAppBar is marked experimental, so the opt-in is needed for this screen to
 * compile without warnings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductoFormScreen(navController: NavController, editProductoId: Long? = null) {
    val context = LocalContext.current
    // The cast throws ClassCastException if the app's Application class is not JelodaApplication,
    // because the repository and session manager are read from it.
    val application = context.applicationContext as JelodaApplication
    
    // viewModel() reuses the instance held by the current ViewModelStoreOwner, so the factory
    // lambda runs only when no ProductoViewModel exists there yet, not on every recomposition.
    val viewModel: ProductoViewModel = viewModel(factory = ViewModelFactory {
        ProductoViewModel(application.productoRepository, application.sessionManager)
    })
    
    // Each collectAsState call recomposes the screen whenever its flow emits, which is how
    // editProducto, the dropdown labels and the button's loading state stay current.
    val productosState by viewModel.productosState.collectAsState()
    val mutationState by viewModel.mutationState.collectAsState()
    val categorias by viewModel.categorias.collectAsState()
    val marcas by viewModel.marcas.collectAsState()
    
    // Find existing product data if editing
    val editProducto: Producto? = if (editProductoId != null && productosState is NetworkResult.Success) {
        (productosState as NetworkResult.Success).data.find { it.id == editProductoId }
    } else null
    
    // These remember blocks are keyed on editProducto, so the fields take the product's values
    // once the product list has loaded it.
    val nombre = remember(editProducto) { mutableStateOf(editProducto?.nombre ?: "") }
    // A blank barcode stays "" here and is turned into null only when the form is submitted.
    val codigoBarras = remember(editProducto) { mutableStateOf(editProducto?.codigoBarras ?: "") }
    // The numbers are shown through toString, so a sale price of 12.0 appears as "12.0" and saves
    // back as the same value.
    val precioVenta = remember(editProducto) { mutableStateOf(editProducto?.precioVenta?.toString() ?: "") }
    val precioCompra = remember(editProducto) { mutableStateOf(editProducto?.precioCompra?.toString() ?: "") }
    val stockMinimo = remember(editProducto) { mutableStateOf(editProducto?.stockMinimo?.toString() ?: "") }
    
    // The ids stay null for a new product, and the selectors then show their "Seleccione" prompt.
    val selectedCategoriaId = remember(editProducto) { mutableStateOf(editProducto?.idCategoria) }
    val selectedMarcaId = remember(editProducto) { mutableStateOf(editProducto?.idMarca) }
    
    // These states have no key, so a picked image, an open menu or an error message survive when
    // the keyed fields above are rebuilt.
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val showCatDropdown = remember { mutableStateOf(false) }
    val showMarcaDropdown = remember { mutableStateOf(false) }
    
    val error = remember { mutableStateOf<String?>(null) }
    
    // Edit mode depends on the id alone, so the title and button read "Editar"/"Actualizar" even
    // while the product is still loading or is missing from the list.
    val isEditing = editProductoId != null

    // Image Picker
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // GetContent returns null when the picker is cancelled, so a cancel keeps any image
            // picked earlier.
            imageUri.value = uri
        }
    }

    // If an id is selected but not in the current list, for example because the categories have
    // not loaded yet, the label reads "Sin Nombre" until a matching entry arrives.
    val currentCategoria = if (selectedCategoriaId.value != null) {
        categorias.find { it.id == selectedCategoriaId.value }?.nombre ?: "Sin Nombre"
    } else "Seleccione Categoría"
    val currentMarca = if (selectedMarcaId.value != null) {
        marcas.find { it.id == selectedMarcaId.value }?.nombre ?: "Sin Nombre"
    } else "Seleccione Marca"

    // The back arrow only pops the back stack, so any unsaved input is dropped.
    Scaffold(
        topBar = { TopAppBar(title = { Text(if (isEditing) "Editar Producto" else "Crear Producto", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)) }, navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowBack, contentDescription = null) } }, colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Padding comes after verticalScroll, so the 16dp inset is part of the scrolled
            // content rather than a fixed frame.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Image Preview / Upload container
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .clickable { galleryLauncher.launch("image/*") },
                    contentAlignment = Alignment.Center
                ) {
                    // The preview shows a newly picked image first, then the product's saved
                    // imagenUrl if it is not blank, and otherwise an empty tinted surface.
                    if (imageUri.value != null) {
                        AsyncImage(
                            model = imageUri.value,
                            contentDescription = "Preview",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else if (editProducto?.imagenUrl?.isNotBlank() == true) {
                        AsyncImage(
                            model = editProducto.imagenUrl,
                            contentDescription = "Preview",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The surface tints the tappable area at 5% primary alpha so it is visible
                        // before any image exists.
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f)
                        ) {}
                    }
                }

                // --- Inputs del Formulario de Producto ---
                
                OutlinedTextField(
                    value = nombre.value,
                    onValueChange = { nombre.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nombre") },
                    singleLine = true
                )

                OutlinedTextField(
                    value = codigoBarras.value,
                    onValueChange = { codigoBarras.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Código de Barras") },
                    singleLine = true
                )

                // Top alignment keeps the two price fields lined up when only one of them grows,
                // for example when it shows supporting text.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                    OutlinedTextField(
                        value = precioVenta.value,
                        onValueChange = { precioVenta.value = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Precio Venta") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    
                    OutlinedTextField(
                        value = precioCompra.value,
                        onValueChange = { precioCompra.value = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Precio Compra") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                }

                OutlinedTextField(
                    value = stockMinimo.value,
                    onValueChange = { stockMinimo.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Stock Mínimo") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )

                // Selector de categoría
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The field is disabled and read-only, so it only shows the current selection
                    // and cannot be typed into; the disabled colors are set to normal surface
                    // colors so it does not look greyed out.
                    OutlinedTextField(
                        value = currentCategoria,
                        onValueChange = {},
                        modifier = Modifier.fillMaxWidth().clickable { showCatDropdown.value = true },
                        enabled = false,
                        readOnly = true,
                        label = { Text("Categoría") },
                        trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                        colors = OutlinedTextFieldDefaults.colors(
                            disabledTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledBorderColor = MaterialTheme.colorScheme.outline,
                            disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    )
                    // Disabled fields swallow clicks, so an overlay opens the menu
                    Box(modifier = Modifier.matchParentSize().clickable { showCatDropdown.value = true })
                    
                    // The menu is 90% of the width of the field's Box, and it closes either on a
                    // selection or on onDismissRequest, for example a tap outside.
                    DropdownMenu(
                        expanded = showCatDropdown.value,
                        onDismissRequest = { showCatDropdown.value = false },
                        modifier = Modifier.fillMaxWidth(0.9f)
                    ) {
                        // "Ninguna" clears the id, which sends null to the view model and brings
                        // back the prompt label.
                        DropdownMenuItem(
                            text = { Text("Ninguna") },
                            onClick = { 
                                selectedCategoriaId.value = null
                                showCatDropdown.value = false 
                            }
                        )
                        // The items follow the current order of the categorias list, and choosing
                        // one stores only its id.
                        categorias.forEach { cat ->
                            DropdownMenuItem(
                                text = { Text(cat.nombre) },
                                onClick = { 
                                    selectedCategoriaId.value = cat.id
                                    showCatDropdown.value = false 
                                }
                            )
                        }
                    }
                }

                // Selector de marca
                Box(modifier = Modifier.fillMaxWidth()) {
                    OutlinedTextField(
                        value = currentMarca,
                        onValueChange = {},
                        modifier = Modifier.fillMaxWidth().clickable { showMarcaDropdown.value = true },
                        enabled = false,
                        readOnly = true,
                        label = { Text("Marca") },
                        trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                        colors = OutlinedTextFieldDefaults.colors(
                            disabledTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledBorderColor = MaterialTheme.colorScheme.outline,
                            disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    )
                    // This overlay opens the brand menu in the same way as the category selector
                    // above.
                    Box(modifier = Modifier.matchParentSize().clickable { showMarcaDropdown.value = true })
                    
                    DropdownMenu(
                        expanded = showMarcaDropdown.value,
                        onDismissRequest = { showMarcaDropdown.value = false },
                        modifier = Modifier.fillMaxWidth(0.9f)
                    ) {
                        DropdownMenuItem(
                            text = { Text("Ninguna") },
                            onClick = { 
                                selectedMarcaId.value = null
                                showMarcaDropdown.value = false 
                            }
                        )
                        // The brand items work like the category items: each click stores m.id and
                        // closes the menu.
                        marcas.forEach { m ->
                            DropdownMenuItem(
                                text = { Text(m.nombre) },
                                onClick = { 
                                    selectedMarcaId.value = m.id
                                    showMarcaDropdown.value = false 
                                }
                            )
                        }
                    }
                }

                // Only the form checks below set this message; it is cleared once they pass.
                error.value?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                }

                // The spacer adds 20dp before the button on top of the Column's 16dp spacing.
                Spacer(Modifier.height(20.dp))

                // Each tap runs the checks in order (name, then sale price) and stops at the first
                // failure, so only one message shows at a time.
                LoadingButton(
                    text = if (isEditing) "Actualizar Producto" else "Guardar Producto",
                    onClick = {
                        if (nombre.value.isBlank()) {
                            error.value = "El nombre es obligatorio."
                            // The labelled return leaves only the onClick lambda, so nothing is
                            // sent to the view model.
                            return@LoadingButton
                        }
                        val priceV = precioVenta.value.toDoubleOrNull()
                        if (priceV == null || priceV <= 0.0) {
                            // The check traces like this: "" and "abc" give null, "0" gives 0.0,
                            // and "-5" gives -5.0, so all four are rejected, while "12.50" passes
                            // as 12.5.
                            error.value = "El precio de venta debe ser un número mayor a cero."
                            return@LoadingButton
                        }

                        val priceC = precioCompra.value.toDoubleOrNull()
                        val stockM = stockMinimo.value.toDoubleOrNull()
                        
                        error.value = null

                        if (isEditing && editProductoId != null) {
                            viewModel.updateProducto(
                                id = editProductoId,
                                nombre = nombre.value,
                                codigoBarras = codigoBarras.value.takeIf { it.isNotBlank() },
                                precioVenta = priceV,
                                precioCompra = priceC,
                                stockMinimo = stockM,
                                idCategoria = selectedCategoriaId.value,
                                idMarca = selectedMarcaId.value
                            ) {
                                // The trailing lambda closes the form by going back to the
                                // previous screen whenever the view model invokes it.
                                navController.popBackStack()
                            }
                        } else {
                            // The create call takes the same fields as the update call apart from
                            // the id, with a blank barcode sent as null.
                            viewModel.createProducto(
                                nombre = nombre.value,
                                codigoBarras = codigoBarras.value.takeIf { it.isNotBlank() },
                                precioVenta = priceV,
                                precioCompra = priceC,
                                stockMinimo = stockM,
                                idCategoria = selectedCategoriaId.value,
                                idMarca = selectedMarcaId.value
                            ) {
                                // Create mode leaves the screen in the same way, when the view
                                // model invokes this callback.
                                navController.popBackStack()
                            }
                        }
                    },
                    isLoading = mutationState is NetworkResult.Loading
                )
            }
        }
    }
}
