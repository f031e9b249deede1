/*
 * Holds the third-party list, search text, type filter, NIT lookup result and a one-shot operation
 * status in separate state flows that the screen observes. Each operation first reads the active
 * company id from the session and reports an error instead of calling the repository when there is
 * none. Changing the query or the filter reruns loadTerceros, which cancels the previous
 * collection so only the newest request feeds the list. Create, update, delete and CSV import move
 * uiState through Loading to Success or Error, reload the list with forceRefresh once the change
 * is made, and leave the status in place until resetUiState sets it back to Idle.
 */
package com.zentavan.jeloda.ui.terceros

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.NitResponse
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.repository.TerceroRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * TerceroViewModel
 *
 * Gestiona el listado, búsqueda y operaciones CRUD de terceros.
 */
class TerceroViewModel(
    private val repository: TerceroRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * The query and filter are read only when a load starts; the setters below trigger that load
     * themselves.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Starts as Loading, so the screen shows progress until the first loadTerceros call produces a
     * result.
     */
    private val _tercerosList = MutableStateFlow<NetworkResult<List<Tercero>>>(NetworkResult.Loading)
    val tercerosList: StateFlow<NetworkResult<List<Tercero>>> = _tercerosList.asStateFlow()

    private val _uiState = MutableStateFlow<TerceroUiState>(TerceroUiState.Idle)
    val uiState: StateFlow<TerceroUiState> = _uiState.asStateFlow()

    /**
     * Null means no lookup is pending or shown; clearNitConsulta puts it back to null.
     */
    private val _nitConsultaState = MutableStateFlow<NetworkResult<NitResponse>?>(null)
    val nitConsultaState: StateFlow<NetworkResult<NitResponse>?> = _nitConsultaState.asStateFlow()

    private val _selectedTipoFiltro = MutableStateFlow("TODOS")
    val selectedTipoFiltro: StateFlow<String> = _selectedTipoFiltro.asStateFlow()

    fun setTipoFiltro(tipo: String) {
        _selectedTipoFiltro.value = tipo
        loadTerceros()
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadTerceros()
    }

    /**
     * Keeps the coroutine of the current list collection so the next load can cancel it.
     */
    private var loadJob: Job? = null

    fun loadTerceros(forceRefresh: Boolean = false) {
        // collect below suspends until the repository flow ends, so without this cancel an older
        // collection could keep writing results for a stale query.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _tercerosList.value = NetworkResult.Loading
            // Takes one value from the session flow; a null value or an empty flow ends the load
            // with an Error.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _tercerosList.value = NetworkResult.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            
            val query = _searchQuery.value
            val tipo = _selectedTipoFiltro.value
            
            val flow = if (tipo == "TODOS") {
                repository.getTerceros(idEmpresa, query, forceRefresh)
            } else {
                repository.getTercerosByType(idEmpresa, tipo, query, forceRefresh)
            }
            
            // Every emitted result, including Loading and Error, replaces the list state as it is.
            flow.collect { result ->
                _tercerosList.value = result
            }
        }
    }

    /**
     * Each call launches its own job without cancelling earlier ones, so when calls overlap, the
     * last to finish sets the state.
     */
    fun consultarNit(nit: String) {
        viewModelScope.launch {
            _nitConsultaState.value = NetworkResult.Loading
            val result = repository.consultarNit(nit)
            _nitConsultaState.value = result
        }
    }

    fun clearNitConsulta() {
        _nitConsultaState.value = null
    }

    /**
     * The company id from the session replaces whatever idEmpresa the passed object carries.
     * onSuccess runs only on Success, right after the reload is launched, not after it completes.
     */
    fun registrarTercero(tercero: Tercero, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = TerceroUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _uiState.value = TerceroUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            val nuevo = tercero.copy(idEmpresa = idEmpresa)
            // Any other result leaves uiState at Loading.
            when (val result = repository.createTercero(nuevo)) {
                is NetworkResult.Success -> {
                    _uiState.value = TerceroUiState.Success("Tercero creado correctamente.")
                    loadTerceros(forceRefresh = true)
                    onSuccess()
                }
                is NetworkResult.Error -> {
                    _uiState.value = TerceroUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Same sequence as registrarTercero, sending the record id together with the copy that carries
     * the session company.
     */
    fun actualizarTercero(id: Long, tercero: Tercero, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = TerceroUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _uiState.value = TerceroUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            val nuevo = tercero.copy(idEmpresa = idEmpresa)
            when (val result = repository.updateTercero(id, nuevo)) {
                is NetworkResult.Success -> {
                    _uiState.value = TerceroUiState.Success("Tercero actualizado correctamente.")
                    loadTerceros(forceRefresh = true)
                    onSuccess()
                }
                is NetworkResult.Error -> {
                    _uiState.value = TerceroUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * No callback here; the caller learns the outcome from uiState, and the list reloads only on
     * Success.
     */
    fun eliminarTercero(id: Long) {
        viewModelScope.launch {
            _uiState.value = TerceroUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _uiState.value = TerceroUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            when (val result = repository.deleteTercero(id, idEmpresa)) {
                is NetworkResult.Success -> {
                    _uiState.value = TerceroUiState.Success("Tercero eliminado correctamente.")
                    loadTerceros(forceRefresh = true)
                }
                is NetworkResult.Error -> {
                    _uiState.value = TerceroUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    fun resetUiState() {
        _uiState.value = TerceroUiState.Idle
    }

    fun importarTercerosDesdeCsv(content: String, onComplete: (Int, Int) -> Unit) {
        viewModelScope.launch {
            _uiState.value = TerceroUiState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _uiState.value = TerceroUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            
            var exitosos = 0
            var fallidos = 0
            // Trimming also removes a trailing carriage return, so files with CRLF line endings
            // split cleanly; blank lines are discarded before counting.
            val lineas = content.split("\n").map { it.trim() }.filter { it.isNotBlank() }
            
            // At least two non-blank lines are required even without a header, so a file holding
            // one data row is rejected.
            if (lineas.size <= 1) {
                _uiState.value = TerceroUiState.Error("El archivo CSV está vacío o solo contiene cabeceras.")
                return@launch
            }
            
            val encabezados = lineas.first()
            // The first line counts as a header when it mentions nombre, documento or nit in any
            // case; otherwise it is imported as data.
            val esFormatoCabecera = encabezados.contains("nombre", ignoreCase = true) || 
                                    encabezados.contains("documento", ignoreCase = true) || 
                                    encabezados.contains("nit", ignoreCase = true)
                                    
            val indexInicio = if (esFormatoCabecera) 1 else 0
            
            for (i in indexInicio until lineas.size) {
                val linea = lineas[i]
                try {
                    // The separator is chosen per line: semicolon if the line contains one,
                    // otherwise comma, and surrounding quotes are stripped from each field.
                    val separador = if (linea.contains(";")) ";" else ","
                    val t = linea.split(separador).map { it.trim().removeSurrounding("\"") }
                    
                    if (t.size < 2) {
                        fallidos++
                        continue
                    }
                    
                    // Columns are read by position; for "Ana,123" telefono, email, direccion and
                    // regimen become empty and tipo falls back to CLIENTE.
                    val nombre = t[0]
                    val documento = t[1]
                    val telefono = if (t.size > 2) t[2] else ""
                    val tipoRaw = if (t.size > 3 && t[3].isNotBlank()) t[3].uppercase() else "CLIENTE"
                    val email = if (t.size > 4) t[4] else ""
                    val direccion = if (t.size > 5) t[5] else ""
                    val regimen = if (t.size > 6) t[6] else ""
                    
                    if (nombre.isBlank() || documento.isBlank()) {
                        fallidos++
                        continue
                    }
                    
                    // Tipos no reconocidos se registran como cliente
                    val tipo = when (tipoRaw) {
                        "PROVEEDOR", "AMBOS" -> tipoRaw
                        else -> "CLIENTE"
                    }
                    
                    // id 0 marks a new record; the tax flags default to "NO".
                    val nuevo = Tercero(
                        id = 0L,
                        idEmpresa = idEmpresa,
                        tipo = tipo,
                        primerNombre = nombre,
                        telefono = telefono,
                        numIdentificacion = documento,
                        dvIdentificacion = "",
                        regimenSimple = regimen,
                        correo = email,
                        direccion = direccion,
                        responsableIva = "NO",
                        autorretenedor = "NO",
                        granContribuyente = "NO"
                    )
                    
                    // Rows are created one after another; any result other than Success counts as
                    // a failure and the import continues.
                    val result = repository.createTercero(nuevo)
                    if (result is NetworkResult.Success) {
                        exitosos++
                    } else {
                        fallidos++
                    }
                } catch (e: Exception) {
                    // An exception affects only its own row, which is logged and counted as
                    // failed.
                    Log.e("TerceroViewModel", "Error procesando línea CSV: $linea", e)
                    fallidos++
                }
            }
            
            // Reported as Success even when every row failed; e.g. three data rows, one with a
            // blank documento and two created, give Creados: 2. Fallidos: 1, and the same counts
            // go to onComplete.
            _uiState.value = TerceroUiState.Success("Importación finalizada. Creados: $exitosos. Fallidos: $fallidos.")
            loadTerceros(forceRefresh = true)
            onComplete(exitosos, fallidos)
        }
    }
}
