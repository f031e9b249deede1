/*
 * Holds the state of the electronic-invoicing screens and turns user actions into DianRepository
 * calls. It keeps one StateFlow per remote list, plus a shared uiState for one-shot operations.
 * Construction starts four independent loads, and each list loader collects a repository flow into
 * its backing MutableStateFlow. Create, update, delete and submit actions set uiState to Loading,
 * await a single NetworkResult, publish Success or Error and then relaunch the loader whose data
 * changed. Company, branch and user ids are read fresh from SessionManager on every call, taking
 * the first emitted value and falling back to 0.
 */
package com.zentavan.jeloda.ui.dian

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.CertificadoDigitalDian
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian
import com.zentavan.jeloda.data.model.DianCatalogosResponse
import com.zentavan.jeloda.data.model.DocumentoSoporte
import com.zentavan.jeloda.data.model.FacturaElectronicaListResponse
import com.zentavan.jeloda.data.model.NotaCredito
import com.zentavan.jeloda.data.model.NotaDebito
import com.zentavan.jeloda.data.model.PaqueteFe
import com.zentavan.jeloda.data.model.ResolucionDian
import com.zentavan.jeloda.data.repository.DianRepository
import java.io.InputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each public method returns as soon as it has launched a coroutine in viewModelScope, so callers
 * see outcomes only through the flows or callbacks. All pending work is cancelled when the
 * ViewModel is cleared.
 */
class DianViewModel(
    private val dianRepository: DianRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Shared by every mutating action, so a later action overwrites an earlier one's result. It
     * stays on Success or Error until resetUiState is called.
     */
    private val _uiState = MutableStateFlow<DianUiState>(DianUiState.Idle)
    val uiState: StateFlow<DianUiState> = _uiState.asStateFlow()

    /**
     * Each list flow starts as Loading, so observers see progress before the first emission.
     * Internal visibility lets code in the same module assign these directly, while the screen
     * reads the read-only views.
     */
    internal val _certificados = MutableStateFlow<NetworkResult<List<CertificadoDigitalDian>>>(NetworkResult.Loading)
    val certificados: StateFlow<NetworkResult<List<CertificadoDigitalDian>>> = _certificados.asStateFlow()

    internal val _configsSoftware = MutableStateFlow<NetworkResult<List<ConfigSoftwarePropDian>>>(NetworkResult.Loading)
    val configsSoftware: StateFlow<NetworkResult<List<ConfigSoftwarePropDian>>> = _configsSoftware.asStateFlow()

    internal val _resoluciones = MutableStateFlow<NetworkResult<List<ResolucionDian>>>(NetworkResult.Loading)
    val resoluciones: StateFlow<NetworkResult<List<ResolucionDian>>> = _resoluciones.asStateFlow()

    internal val _facturasList = MutableStateFlow<NetworkResult<FacturaElectronicaListResponse>>(NetworkResult.Loading)
    val facturasList: StateFlow<NetworkResult<FacturaElectronicaListResponse>> = _facturasList.asStateFlow()

    internal val _documentosSoporte = MutableStateFlow<NetworkResult<List<DocumentoSoporte>>>(NetworkResult.Loading)
    val documentosSoporte: StateFlow<NetworkResult<List<DocumentoSoporte>>> = _documentosSoporte.asStateFlow()

    internal val _notasCreditoList = MutableStateFlow<NetworkResult<List<NotaCredito>>>(NetworkResult.Loading)
    val notasCreditoList: StateFlow<NetworkResult<List<NotaCredito>>> = _notasCreditoList.asStateFlow()

    internal val _notasDebitoList = MutableStateFlow<NetworkResult<List<NotaDebito>>>(NetworkResult.Loading)
    val notasDebitoList: StateFlow<NetworkResult<List<NotaDebito>>> = _notasDebitoList.asStateFlow()

    internal val _catalogos = MutableStateFlow<NetworkResult<DianCatalogosResponse>>(NetworkResult.Loading)
    val catalogos: StateFlow<NetworkResult<DianCatalogosResponse>> = _catalogos.asStateFlow()

    internal val _paquetesFe = MutableStateFlow<NetworkResult<List<PaqueteFe>>>(NetworkResult.Loading)
    val paquetesFe: StateFlow<NetworkResult<List<PaqueteFe>>> = _paquetesFe.asStateFlow()

    /**
     * Paging counters kept for the screen. Within this class only setFiltrosFacturas writes
     * currentPage, resetting it to 1, and neither counter is read here.
     */
    var currentPage = 1
    var totalPages = 1

    /**
     * Raw search text; loadFacturas turns blank values into null only when it builds the request.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _estadoFiltro = MutableStateFlow<String?>(null)
    val estadoFiltro: StateFlow<String?> = _estadoFiltro.asStateFlow()



    /**
     * Handle to the latest invoice load, so loadFacturas can cancel it before starting another.
     */
    private var facturasJob: Job? = null

    /**
     * The four loads run as separate coroutines, so the order written here does not fix the order
     * in which results arrive.
     */
    init {
        loadConfiguraciones()
        loadFacturas()
        loadCatalogos()
        loadPaquetesFe()
    }

    /**
     * Returns uiState to Idle; nothing in this class does this automatically after Success or
     * Error.
     */
    fun resetUiState() {
        _uiState.value = DianUiState.Idle
    }

    // ── Paquetes FE ─────────────────────────────────────────────────────────────────

    fun loadPaquetesFe() {
        viewModelScope.launch {
            // Set back to Loading first so a reload shows progress again after an earlier result;
            // every value the repository flow emits is then published as-is.
            _paquetesFe.value = NetworkResult.Loading
            dianRepository.getPaquetesFe().collect { result ->
                _paquetesFe.value = result
            }
        }
    }

    // ── Certificados & Software ──────────────────────────────────────────────────────

    fun loadConfiguraciones() {
        viewModelScope.launch {
            // firstOrNull takes one value and stops collecting. An empty flow or a null id both
            // yield 0, which the next check treats as no session.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            // All three lists get the same error, so none of them is left on its initial Loading.
            if (idEmpresa <= 0) {
                _certificados.value = NetworkResult.Error("No hay sesión activa de empresa")
                _configsSoftware.value = NetworkResult.Error("No hay sesión activa de empresa")
                _resoluciones.value = NetworkResult.Error("No hay sesión activa de empresa")
                return@launch
            }

            // The three collects run one after another in this coroutine: software configs are
            // requested only after the certificate flow completes, and resolutions only after
            // that. No Loading is set beforehand, so a reload keeps showing the old data until the
            // repository emits.
            dianRepository.getCertificados(idEmpresa).collect { result ->
                _certificados.value = result
            }

            dianRepository.getConfigsSoftware(idEmpresa).collect { result ->
                _configsSoftware.value = result
            }

            dianRepository.getResoluciones(idEmpresa).collect { result ->
                _resoluciones.value = result
            }
        }
    }

    fun loadFacturas(page: Int = 1) {
        // Cancelling the previous job keeps a slower, older request, such as an earlier page or
        // filter, from overwriting the newer result when it finally arrives.
        facturasJob?.cancel()
        facturasJob = viewModelScope.launch {
            _facturasList.value = NetworkResult.Loading
            // With no company the list becomes an Error and the repository is not called.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            if (idEmpresa > 0) {
                // Blank or whitespace-only text such as "  " is sent as null, and anything else is
                // passed unchanged. The request uses a fixed page size of 20 and the current
                // status filter.
                val searchQuery = if (_searchQuery.value.isBlank()) null else _searchQuery.value
                dianRepository.getFacturasElectronicas(idEmpresa, page, 20, searchQuery, _estadoFiltro.value).collect { result ->
                    _facturasList.value = result
                }
            } else {
                _facturasList.value = NetworkResult.Error("No hay sesión activa de empresa")
            }
        }
    }

    fun setFiltrosFacturas(search: String, estado: String?) {
        _searchQuery.value = search
        // An empty or blank status means no filter and is stored as null.
        _estadoFiltro.value = if (estado.isNullOrBlank()) null else estado
        // A filter change always restarts at page 1, because loadFacturas() is then called with
        // its default page.
        currentPage = 1
        loadFacturas()
    }

    /**
     * Catalogs need no company id. Each call starts a new collector alongside any that is still
     * running.
     */
    fun loadCatalogos() {
        viewModelScope.launch {
            dianRepository.getDianCatalogos().collect { result ->
                _catalogos.value = result
            }
        }
    }

    /**
     * Reads the chosen file and wraps it as a multipart upload. On success it reloads the
     * certificate, software and resolution lists.
     */
    fun uploadCertificado(context: Context, uri: Uri, clave: String, fechaVencimiento: String? = null) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading

            try {
                // openInputStream can return null or throw. A null is reported here, and thrown
                // exceptions fall through to the catch below.
                val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    _uiState.value = DianUiState.Error("No se pudo abrir el archivo seleccionado")
                    return@launch
                }

                // use closes the stream even if reading fails; the whole file is held in memory as
                // one byte array.
                val certBytes = inputStream.use { it.readBytes() }
                // Offset 0 and the full length send every byte, with the PKCS#12 media type.
                val requestFile = certBytes.toRequestBody(
                    "application/x-pkcs12".toMediaTypeOrNull(),
                    0,
                    certBytes.size
                )

                // The part is always named certificado with the file name certificado.p12,
                // whatever the selected file was called.
                val bodyCertificado = MultipartBody.Part.createFormData("certificado", "certificado.p12", requestFile)
                // Company id is read only after the file has been read. It is sent as the text "0"
                // when no session exists.
                val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
                val reqEmpresa = idEmpresa.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val reqClave = clave.toRequestBody("text/plain".toMediaTypeOrNull())
                // Stays null when no expiry date was given.
                val reqVencimiento = fechaVencimiento?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }

                val result = dianRepository.uploadCertificado(bodyCertificado, reqEmpresa, reqClave, reqVencimiento)
                
                // Only Success and Error change uiState; any other result leaves it on Loading.
                if (result is NetworkResult.Success) {
                    _uiState.value = DianUiState.Success("Certificado subido con éxito")
                    loadConfiguraciones() // recargar
                } else if (result is NetworkResult.Error) {
                    _uiState.value = DianUiState.Error(result.message)
                }
            } catch (e: Exception) {
                // Catches failures from opening or reading the file as well as exceptions thrown
                // by the repository call.
                _uiState.value = DianUiState.Error("Error al procesar archivo: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Deletion by id needs no company. On success all three configuration lists are reloaded,
     * since loadConfiguraciones fetches them together.
     */
    fun deleteCertificado(id: Long) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val result = dianRepository.deleteCertificado(id)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Certificado eliminado")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun saveConfigSoftware(softwareId: String, pin: String, setPruebasId: String, ambiente: String) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
            // Id 0 marks a new record. Company and branch come from the session and default to 0
            // when absent.
            val config = ConfigSoftwarePropDian(
                id = 0L,
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                softwareId = softwareId,
                pin = pin,
                setPruebasId = setPruebasId,
                ambiente = ambiente
            )
            val result = dianRepository.createConfigSoftware(config)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Configuración de software guardada")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun updateConfigSoftware(id: Long, softwareId: String, pin: String, setPruebasId: String, ambiente: String) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
            // The same id is passed both as the first argument of the update call and inside the
            // record.
            val config = ConfigSoftwarePropDian(
                id = id,
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                softwareId = softwareId,
                pin = pin,
                setPruebasId = setPruebasId,
                ambiente = ambiente
            )
            val result = dianRepository.updateConfigSoftware(id, config)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Configuración de software actualizada")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun deleteConfigSoftware(id: Long) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val result = dianRepository.deleteConfigSoftware(id)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Configuración de software eliminada")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun saveResolucion(
        numeroResolucion: String,
        prefijo: String,
        desde: Long,
        hasta: Long,
        claveTecnica: String,
        fechaDesde: String,
        fechaHasta: String,
        tipoDocumento: String,
        activo: Boolean
    ) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
            // Builds a new resolution with id 0 from the form values. The values are passed
            // through without checks here, for example desde is not compared with hasta.
            val resolucion = ResolucionDian(
                id = 0L,
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                numeroResolucion = numeroResolucion,
                prefijo = prefijo,
                desde = desde,
                hasta = hasta,
                claveTecnica = claveTecnica,
                fechaDesde = fechaDesde,
                fechaHasta = fechaHasta,
                tipoDocumento = tipoDocumento,
                activo = activo
            )
            val result = dianRepository.createResolucion(resolucion)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Resolución guardada con éxito")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun updateResolucion(
        id: Long,
        numeroResolucion: String,
        prefijo: String,
        desde: Long,
        hasta: Long,
        claveTecnica: String,
        fechaDesde: String,
        fechaHasta: String,
        tipoDocumento: String,
        activo: Boolean
    ) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = sessionManager.sucursalId.firstOrNull() ?: 0L
            // Mirrors saveResolucion but keeps the given id, both as the update argument and in
            // the record.
            val resolucion = ResolucionDian(
                id = id,
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                numeroResolucion = numeroResolucion,
                prefijo = prefijo,
                desde = desde,
                hasta = hasta,
                claveTecnica = claveTecnica,
                fechaDesde = fechaDesde,
                fechaHasta = fechaHasta,
                tipoDocumento = tipoDocumento,
                activo = activo
            )
            val result = dianRepository.updateResolucion(id, resolucion)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Resolución actualizada con éxito")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun deleteResolucion(id: Long) {
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val result = dianRepository.deleteResolucion(id)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Resolución eliminada")
                loadConfiguraciones()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    // ── Acciones Fiscales ────────────────────────────────────────────────────────────

    fun procesarFE(idVenta: Long, onFinished: (Boolean) -> Unit = {}) {
        // The user id, 0 if absent, is sent with the sale id. On success the invoice list reloads
        // from page 1 and onFinished(true) runs right away. Because loadFacturas only launches its
        // own coroutine, the refreshed list may not be there yet when the callback runs.
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idUsuario = sessionManager.userId.firstOrNull() ?: 0L
            val result = dianRepository.procesarFacturaElectronica(idVenta, idUsuario)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Factura Electrónica procesada: ${result.data.numeroDocumento}")
                loadFacturas()
                onFinished(true)
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
                onFinished(false)
            }
        }
    }

    fun procesarPendientesFE() {
        // Sends the company id, 0 if there is none, and on success reloads page 1 of the invoice
        // list with the current filters.
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val result = dianRepository.procesarPendientes(idEmpresa)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Facturas pendientes procesadas exitosamente")
                loadFacturas()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun emitirNotaCredito(idFactura: Long, motivoCodigo: String, motivoDescripcion: String, total: Double, onFinished: () -> Unit) {
        // Builds the note with id 0 and the caller's total. onFinished runs only on success, so
        // failures reach the caller only through uiState.
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val nota = NotaCredito(
                id = 0L,
                idFacturaElectronica = idFactura,
                motivoCodigo = motivoCodigo,
                motivoDescripcion = motivoDescripcion,
                totalNota = total
            )
            val result = dianRepository.createNotaCredito(nota)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Nota de Crédito emitida: ${result.data.numeroNota}")
                onFinished()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun emitirNotaDebito(idFactura: Long, motivoCodigo: String, motivoDescripcion: String, total: Double, onFinished: () -> Unit) {
        // Same flow as emitirNotaCredito but with a debit note. Neither note action reloads the
        // invoice list.
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val nota = NotaDebito(
                id = 0L,
                idFacturaElectronica = idFactura,
                motivoCodigo = motivoCodigo,
                motivoDescripcion = motivoDescripcion,
                totalNota = total
            )
            val result = dianRepository.createNotaDebito(nota)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Nota de Débito emitida: ${result.data.numeroNota}")
                onFinished()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }

    fun loadNotasForFactura(idFactura: Long) {
        // Credit notes are collected to completion before debit notes are requested. Neither list
        // is reset to Loading, so while a new invoice's notes load, the flows still hold the
        // previous invoice's notes.
        viewModelScope.launch {
            dianRepository.getNotasCreditoByFactura(idFactura).collect { result ->
                _notasCreditoList.value = result
            }
            dianRepository.getNotasDebitoByFactura(idFactura).collect { result ->
                _notasDebitoList.value = result
            }
        }
    }

    fun loadDocumentosSoporte() {
        // Not called at construction, so documentosSoporte stays Loading until this runs. It also
        // stays unchanged when there is no company session.
        viewModelScope.launch {
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            if (idEmpresa > 0) {
                dianRepository.getDocumentosSoporte(idEmpresa).collect { result ->
                    _documentosSoporte.value = result
                }
            }
        }
    }

    fun enviarDocumentoSoporte(idCompra: Long) {
        // On success the support-document list is reloaded so the new document appears.
        viewModelScope.launch {
            _uiState.value = DianUiState.Loading
            val result = dianRepository.enviarDocumentoSoporte(idCompra)
            if (result is NetworkResult.Success) {
                _uiState.value = DianUiState.Success("Documento Soporte enviado: ${result.data.numeroDocumento}")
                loadDocumentosSoporte()
            } else if (result is NetworkResult.Error) {
                _uiState.value = DianUiState.Error(result.message)
            }
        }
    }
}
