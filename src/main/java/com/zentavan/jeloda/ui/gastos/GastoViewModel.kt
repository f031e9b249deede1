/*
 * Backs the expense screen: it loads a paginated expense list and a cost-center list through the
 * repositories, scoped by company, branch and user values read from SessionManager, and exposes
 * them together with the current filters as StateFlows. Each filter setter stores its value,
 * resets the page to 1 and calls loadGastos, which cancels any earlier load so only the newest
 * filter set fills the list. Create, update and delete report through the shared uiState and
 * reload the expense list on success, while cost-center creation reloads the cost-center list. The
 * UI is expected to call resetUiState after it has consumed a Success or Error.
 */
package com.zentavan.jeloda.ui.gastos

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Gasto
import com.zentavan.jeloda.data.model.GastoCentroCosto
import com.zentavan.jeloda.data.model.GastoOcrIaData
import com.zentavan.jeloda.data.model.GastoPaginatedResponse
import com.zentavan.jeloda.data.repository.CentroCostoRepository
import com.zentavan.jeloda.data.repository.GastoRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class GastoViewModel(
    private val gastoRepository: GastoRepository,
    private val centroCostoRepository: CentroCostoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    // Lista de gastos paginada
    private val _gastosList = MutableStateFlow<NetworkResult<GastoPaginatedResponse>>(NetworkResult.Loading)
    /**
     * Starts as Loading; each loadGastos run sets Loading again and then forwards every emission
     * of the repository flow.
     */
    val gastosList: StateFlow<NetworkResult<GastoPaginatedResponse>> = _gastosList.asStateFlow()

    // Centros de costo (pulldown)
    private val _centrosCostoList = MutableStateFlow<NetworkResult<List<GastoCentroCosto>>>(NetworkResult.Loading)
    val centrosCostoList: StateFlow<NetworkResult<List<GastoCentroCosto>>> = _centrosCostoList.asStateFlow()

    // Acciones globales (crear, editar, borrar, OCR)
    private val _uiState = MutableStateFlow<GastoUiState>(GastoUiState.Idle)
    /**
     * One state is shared by all actions, so when two actions overlap, whichever writes last wins.
     */
    val uiState: StateFlow<GastoUiState> = _uiState.asStateFlow()

    // Filtros y búsqueda
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Null means no manual filter, and loadGastos then falls back to the session branch.
     */
    private val _selectedSucursalId = MutableStateFlow<Long?>(null)
    val selectedSucursalId: StateFlow<Long?> = _selectedSucursalId.asStateFlow()

    private val _selectedCentroCostoId = MutableStateFlow<Long?>(null)
    val selectedCentroCostoId: StateFlow<Long?> = _selectedCentroCostoId.asStateFlow()

    private val _fechaDesde = MutableStateFlow("")
    val fechaDesde: StateFlow<String> = _fechaDesde.asStateFlow()

    private val _fechaHasta = MutableStateFlow("")
    val fechaHasta: StateFlow<String> = _fechaHasta.asStateFlow()

    /**
     * Holds "ALL", "TODAY", "WEEK" or "MONTH" from setDatePreset, or "CUSTOM" from setFiltros.
     */
    private val _activeDatePreset = MutableStateFlow("ALL")
    val activeDatePreset: StateFlow<String> = _activeDatePreset.asStateFlow()

    /**
     * Only successful responses in loadGastos update these two values, so after an error they
     * still describe the last page that loaded.
     */
    var currentPage = 1
    var totalPages = 1

    /**
     * Keeps only the latest list load, so a slow response from an older filter set cannot
     * overwrite a newer one.
     */
    private var loadGastosJob: Job? = null

    /**
     * Both calls launch coroutines and return at once, and each coroutine suspends until the
     * session values are available.
     */
    init {
        loadCentrosCosto()
        loadGastos()
    }

    fun selectSucursal(sucursalId: Long?) {
        _selectedSucursalId.value = sucursalId
        currentPage = 1
        loadGastos()
    }

    fun selectCentroCosto(centroCostoId: Long?) {
        _selectedCentroCostoId.value = centroCostoId
        currentPage = 1
        loadGastos()
    }

    /**
     * An unrecognised preset is still stored and triggers a reload, but leaves both dates
     * unchanged.
     */
    fun setDatePreset(preset: String) {
        _activeDatePreset.value = preset
        val calendar = Calendar.getInstance()
        // Locale.US keeps the digits ASCII whatever the device locale is, so the server always
        // receives yyyy-MM-dd.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        when (preset) {
            "TODAY" -> {
                val today = format.format(calendar.time)
                _fechaDesde.value = today
                _fechaHasta.value = today
            }
            "WEEK" -> {
                val hasta = format.format(calendar.time)
                // WEEK covers today plus the seven days before it, which is eight calendar days
                // inclusive, and add() rolls across month and year boundaries.
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                val desde = format.format(calendar.time)
                _fechaDesde.value = desde
                _fechaHasta.value = hasta
            }
            "MONTH" -> {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val desde = format.format(calendar.time)
                // getActualMaximum gives 28, 29, 30 or 31 for the current month, so MONTH always
                // runs from day 1 to that month's last day.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val hasta = format.format(calendar.time)
                _fechaDesde.value = desde
                _fechaHasta.value = hasta
            }
            "ALL" -> {
                _fechaDesde.value = ""
                _fechaHasta.value = ""
            }
        }
        currentPage = 1
        loadGastos()
    }

    fun setFiltros(
        search: String,
        centroCostoId: Long?,
        desde: String,
        hasta: String
    ) {
        _searchQuery.value = search
        _selectedCentroCostoId.value = centroCostoId
        _fechaDesde.value = desde
        _fechaHasta.value = hasta
        // If only one date is filled, for example desde set and hasta blank, the preset becomes
        // CUSTOM; it becomes ALL only when both are blank.
        _activeDatePreset.value = if (desde.isBlank() && hasta.isBlank()) "ALL" else "CUSTOM"
        currentPage = 1
        loadGastos()
    }

    /**
     * None of the filter setters passes a page, so a filter change always loads page 1; callers
     * pass a higher page to paginate.
     */
    fun loadGastos(page: Int = 1) {
        // Cancelling first also stops collection of the old flow, so its late emissions never
        // reach _gastosList.
        loadGastosJob?.cancel()
        loadGastosJob = viewModelScope.launch {
            _gastosList.value = NetworkResult.Loading
            // filterNotNull().first() suspends until the session flows emit a non-null value; if
            // they never do, the list stays in Loading.
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            val sessionSucursalId = sessionManager.sucursalId.filterNotNull().first()
            
            // A company id of 0 counts as no session; the branch id has already been awaited by
            // this point, so a null branch still blocks the load.
            if (empresaId == 0L) {
                _gastosList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            // Sucursal: si no hay filtro manual se usa la sucursal de la sesión;
            // si esta es 0 se manda null al servidor.
            val targetSucursalId = _selectedSucursalId.value ?: if (sessionSucursalId != 0L) sessionSucursalId else null

            // Blank search or date strings are sent as null so the server skips that filter; each
            // request asks for 50 rows.
            gastoRepository.getGastosPaginated(
                idEmpresa = empresaId,
                page = page,
                limit = 50,
                idSucursal = targetSucursalId,
                idCentroCosto = _selectedCentroCostoId.value,
                search = _searchQuery.value.ifBlank { null },
                desde = _fechaDesde.value.ifBlank { null },
                hasta = _fechaHasta.value.ifBlank { null }
            ).collect { result ->
                _gastosList.value = result
                // Loading and Error emissions leave the pagination counters untouched.
                if (result is NetworkResult.Success) {
                    currentPage = result.data.page
                    totalPages = result.data.totalPages
                }
            }
        }
    }

    /**
     * The result arrives only through the callback; an Error and a missing record both give null,
     * so the caller cannot tell them apart.
     */
    fun getGastoById(id: Long, onResult: (Gasto?) -> Unit) {
        viewModelScope.launch {
            val response = gastoRepository.getGastoById(id)
            if (response is NetworkResult.Success) {
                onResult(response.data)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * Waits for company, user and branch ids, so a missing user id blocks the dropdown even when
     * the company id is set.
     */
    fun loadCentrosCosto() {
        viewModelScope.launch {
            _centrosCostoList.value = NetworkResult.Loading
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            val userId = sessionManager.userId.filterNotNull().first()
            // A branch id of 0 is sent as null, which asks for cost centers not tied to one
            // branch.
            val sessionSucursalId = sessionManager.sucursalId.filterNotNull().first()
            
            if (empresaId == 0L) {
                _centrosCostoList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }

            centroCostoRepository.getAllGastoCentroCostos(
                idEmpresa = empresaId,
                idUsuario = userId,
                idSucursal = if (sessionSucursalId != 0L) sessionSucursalId else null
            ).collect { result ->
                _centrosCostoList.value = result
            }
        }
    }

    /**
     * Builds a form map tagged MANUAL from the session company and user plus the given fields, and
     * calls onSuccess only after the server confirms.
     */
    fun registrarGasto(
        idSucursal: Long,
        idCentroCosto: Long,
        idMonedero: Long,
        monto: Double,
        descripcion: String,
        fecha: String,
        documentoNumero: String?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _uiState.value = GastoUiState.Loading
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            val userId = sessionManager.userId.filterNotNull().first()

            val dataMap = mapOf(
                "id_empresa" to empresaId,
                "id_sucursal" to idSucursal,
                "id_centro_costo" to idCentroCosto,
                "id_monedero" to idMonedero,
                "monto" to monto,
                "descripcion" to descripcion,
                "documento_fecha" to fecha,
                "documento_numero" to documentoNumero,
                "id_usuario" to userId,
                "tipo_creacion" to "MANUAL"
            )

            // filterValues drops the null documento_numero entry, so every remaining value is
            // non-null and the unchecked cast to Map<String, Any> matches the map's contents.
            val result = gastoRepository.createGasto(dataMap.filterValues { it != null } as Map<String, Any>)
            if (result is NetworkResult.Success) {
                _uiState.value = GastoUiState.Success("Gasto registrado exitosamente.")
                // This reload keeps the current filters but returns to page 1, and it is only
                // launched here, so onSuccess runs before the new list arrives.
                loadGastos()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = GastoUiState.Error(result.message)
            }
        }
    }

    /**
     * Sends the same fields as registrarGasto except tipo_creacion, so an update does not change
     * how the expense was created.
     */
    fun actualizarGasto(
        id: Long,
        idSucursal: Long,
        idCentroCosto: Long,
        idMonedero: Long,
        monto: Double,
        descripcion: String,
        fecha: String,
        documentoNumero: String?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _uiState.value = GastoUiState.Loading
            val empresaId = sessionManager.empresaId.filterNotNull().first()
            val userId = sessionManager.userId.filterNotNull().first()

            val dataMap = mapOf(
                "id_empresa" to empresaId,
                "id_sucursal" to idSucursal,
                "id_centro_costo" to idCentroCosto,
                "id_monedero" to idMonedero,
                "monto" to monto,
                "descripcion" to descripcion,
                "documento_fecha" to fecha,
                "documento_numero" to documentoNumero,
                "id_usuario" to userId
            )

            val result = gastoRepository.updateGasto(id, dataMap.filterValues { it != null } as Map<String, Any>)
            if (result is NetworkResult.Success) {
                _uiState.value = GastoUiState.Success("Gasto actualizado exitosamente.")
                loadGastos()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = GastoUiState.Error(result.message)
            }
        }
    }

    /**
     * There is no callback; success or failure is visible only through uiState.
     */
    fun eliminarGasto(id: Long) {
        viewModelScope.launch {
            _uiState.value = GastoUiState.Loading
            val result = gastoRepository.deleteGasto(id)
            if (result is NetworkResult.Success) {
                _uiState.value = GastoUiState.Success("Gasto eliminado correctamente.")
                loadGastos()
            } else if (result is NetworkResult.Error) {
                _uiState.value = GastoUiState.Error(result.message)
            }
        }
    }

    fun registrarCentroCosto(nombre: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = GastoUiState.Loading
            // Unlike the loaders, this uses firstOrNull with a 0 fallback, so a null session value
            // is sent as 0 instead of waiting for a real id.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
            val idUsuario = sessionManager.userId.firstOrNull() ?: 0L

            val dataMap = mapOf(
                "id_empresa" to idEmpresa,
                "id_sucursal" to idSucursal,
                "centro_costo" to nombre,
                "id_usuario" to idUsuario
            )

            val result = centroCostoRepository.createGastoCentroCosto(dataMap)
            if (result is NetworkResult.Success) {
                _uiState.value = GastoUiState.Success("Centro de costo creado.")
                // Reloading makes the new cost center appear in the dropdown.
                loadCentrosCosto() // Recargar pulldown
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = GastoUiState.Error(result.message)
            }
        }
    }

    /**
     * Reads the whole image into memory, uploads it as a multipart form with the session ids as
     * text parts, and passes the recognised data to onProcessed; it does not reload the expense
     * list.
     */
    fun procesarGastoOcr(
        context: Context,
        imageUri: Uri,
        onProcessed: (GastoOcrIaData) -> Unit
    ) {
        viewModelScope.launch {
            _uiState.value = GastoUiState.Loading
            try {
                val inputStream = context.contentResolver.openInputStream(imageUri)
                if (inputStream == null) {
                    _uiState.value = GastoUiState.Error("No se pudo leer la imagen seleccionada.")
                    return@launch
                }

                // use() closes the stream even if reading throws.
                val imageBytes = inputStream.use { it.readBytes() }
                val requestFile = imageBytes.toRequestBody("image/*".toMediaTypeOrNull(), 0, imageBytes.size)
                val imagePart = MultipartBody.Part.createFormData("imagen", "factura_gasto.jpg", requestFile)

                val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
                val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
                val idUsuario = sessionManager.userId.firstOrNull() ?: 0L
                
                // Monedero por defecto: se toma de la sucursal de la sesión (0 si no hay)
                val idMonedero = sessionManager.sucursalId.firstOrNull() ?: 0L

                // Each id goes as its decimal text, so a missing id is sent as "0".
                val reqEmpresa = idEmpresa.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val reqSucursal = idSucursal.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val reqMonedero = idMonedero.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val reqUser = idUsuario.toString().toRequestBody("text/plain".toMediaTypeOrNull())

                val response = gastoRepository.createGastoOcr(
                    imagen = imagePart,
                    idEmpresa = reqEmpresa,
                    idSucursal = reqSucursal,
                    idMonedero = reqMonedero,
                    idUsuario = reqUser
                )

                // A Success whose body or iaData is null falls through to the generic error
                // branch.
                if (response is NetworkResult.Success && response.data?.iaData != null) {
                    _uiState.value = GastoUiState.Success("Factura leída con éxito.")
                    onProcessed(response.data.iaData)
                } else if (response is NetworkResult.Error) {
                    _uiState.value = GastoUiState.Error(response.message)
                } else {
                    _uiState.value = GastoUiState.Error("No se obtuvieron datos de la factura.")
                }
            } catch (e: Exception) {
                // This catches failures from opening or reading the URI as well as exceptions
                // thrown by the repository call.
                _uiState.value = GastoUiState.Error("Error al procesar el archivo: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Puts the shared action state back to Idle so the same Success or Error message is not
     * handled twice.
     */
    fun resetUiState() {
        _uiState.value = GastoUiState.Idle
    }
}
