package com.zentavan.jeloda.ui.generado

/**
 * Metadata de un submodulo: la UI generica la usa para renderizar columnas, filtros y el
 * formulario, y para resolver las URLs de sus endpoints.
 */
data class SubmoduloMeta(
    val slug: String = "",
    val nombre: String = "",
    val tipo: String = "crud",
    val tabla: String? = null,
    val icono: String = "",
    val descripcion: String = "",
    val seccion_menu: String? = null,
    val enlace_web: String = "",
    val endpoint_base: String = "",
    val endpoints: EndpointsMeta? = null,
    val status_endpoints: Map<String, String>? = null,
    val privilegio: String = "",
    val filtra_sucursal: Boolean = true,
    val vista_defecto: String = "cards",
    val campo_fecha: String? = null,
    val filtros: FiltrosMeta? = null,
    val columnas_lista: List<ColumnaListaMeta>? = emptyList(),
    val campos: List<CampoFormMeta>? = emptyList(),
    val estados_posibles: List<OpcionEnumMeta>? = null,
    val tiene_kds: Boolean = false,
    val kds: KdsMeta? = null,
    val tiene_calendario: Boolean = false,
    val calendario: CalendarioMeta? = null,
    val tiene_facturacion: Boolean = false,
    val facturacion: FacturacionMeta? = null,
    val lineas: LineasMeta? = null,
) {
    /** URL de listado: `endpoints.list` si está declarada y no vacía, o `{endpoint_base}/get-paginated`. */
    fun listUrl(): String = endpoints?.list?.takeIf { it.isNotBlank() }
        ?: "$endpoint_base/get-paginated"

    /** Endpoint de creación. */
    fun createUrl(): String = endpoints?.create?.takeIf { it.isNotBlank() }
        ?: "$endpoint_base/create"

    /** Endpoint de actualización; `{id}` se reemplaza por el id del registro. */
    fun updateUrl(id: Long): String = (endpoints?.update?.takeIf { it.isNotBlank() }
        ?: "$endpoint_base/update/{id}").replace("{id}", id.toString())

    /** Endpoint de eliminación. */
    fun deleteUrl(id: Long): String = (endpoints?.delete?.takeIf { it.isNotBlank() }
        ?: "$endpoint_base/delete/{id}").replace("{id}", id.toString())

    /** Endpoint de cambio de estado. */
    fun statusUrl(id: Long): String = (endpoints?.status?.takeIf { it.isNotBlank() }
        ?: "$endpoint_base/estado/{id}").replace("{id}", id.toString())
}
