/*
 * Holds one service order as Gson reads it from JSON, with the keys set by each SerializedName,
 * plus nested client, branch and employee summaries, service and product lines, logs and counts.
 * The computed properties below turn that nullable nested data into display text with fixed
 * fallback labels, and a when on estado gives the next allowed states. The match on estado is
 * case-sensitive, so a lowercase or unknown value gets an empty list, the same as a terminal
 * state. Every field is a val, so a change means building a copy.
 */
package com.zentavan.jeloda.data.model

/**
 * Because the class implements java.io.Serializable, Java serialization also writes the nested
 * objects and lists, so their types must be serializable too for that to succeed.
 */
data class OrdenServicio(
    @com.google.gson.annotations.SerializedName("id") val id: Long = 0,
    @com.google.gson.annotations.SerializedName("id_empresa") val idEmpresa: Long = 0,
    @com.google.gson.annotations.SerializedName("id_sucursal") val idSucursal: Long = 0,
    @com.google.gson.annotations.SerializedName("id_tercero") val idTercero: Long? = null,
    @com.google.gson.annotations.SerializedName("id_empleado") val idEmpleado: Long? = null,
    @com.google.gson.annotations.SerializedName("numero_orden") val numeroOrden: String = "",
    @com.google.gson.annotations.SerializedName("descripcion_objeto") val descripcionObjeto: String? = null,
    @com.google.gson.annotations.SerializedName("estado") val estado: String = "RECIBIDO", // RECIBIDO, DIAGNOSTICO, COTIZADO, APROBADO, EN_PROGRESO, COMPLETADO, ENTREGADO, CANCELADO
    @com.google.gson.annotations.SerializedName("prioridad") val prioridad: String = "MEDIA",
    @com.google.gson.annotations.SerializedName("observacion") val observacion: String? = null,
    @com.google.gson.annotations.SerializedName("observacion_interna") val observacionInterna: String? = null,
    @com.google.gson.annotations.SerializedName("fecha_recepcion") val fechaRecepcion: String? = null,
    @com.google.gson.annotations.SerializedName("fecha_estimada_entrega") val fechaEstimadaEntrega: String? = null,
    @com.google.gson.annotations.SerializedName("total_servicios") val totalServicios: Double = 0.0,
    @com.google.gson.annotations.SerializedName("total_productos") val totalProductos: Double = 0.0,
    @com.google.gson.annotations.SerializedName("total_iva") val totalIva: Double = 0.0,
    @com.google.gson.annotations.SerializedName("total_final") val totalFinal: Double = 0.0,
    @com.google.gson.annotations.SerializedName("facturado") val facturado: String? = "NO", // SI, NO

    @com.google.gson.annotations.SerializedName("terceroIdTercero") val tercero: TerceroOrdenShort? = null,
    @com.google.gson.annotations.SerializedName("sucursalIdSucursal") val sucursal: SucursalOrdenShort? = null,
    @com.google.gson.annotations.SerializedName("empleadosIdEmpleado") val empleado: EmpleadoOrdenShort? = null,

    @com.google.gson.annotations.SerializedName("ordenServicioServicios") val servicios: List<OrdenServicioServicio> = emptyList(),
    @com.google.gson.annotations.SerializedName("ordenServicioProductos") val productos: List<OrdenServicioProducto> = emptyList(),
    @com.google.gson.annotations.SerializedName("ordenServicioLogs") val logs: List<OrdenServicioLog> = emptyList(),

    @com.google.gson.annotations.SerializedName("_count") val count: OrdenCounts? = null
) : java.io.Serializable {

    // A null tercero gives "Cliente General", which keeps an order with no client apart from a
    // client whose name is empty.
    val clienteNombreCompleto: String
        get() = tercero?.let {
            // Each missing part becomes an empty string before trim. With primerNombre "Ana" and
            // primerApellido null, the text "Ana " trims to "Ana". With both null, the single
            // space trims to an empty string.
            val nombre = "${it.primerNombre ?: ""} ${it.primerApellido ?: ""}".trim()
            // An empty or all-space result after trim falls back to "Cliente S/N".
            if (nombre.isBlank()) "Cliente S/N" else nombre
        } ?: "Cliente General"

    // Gives "S/I" when either the client or its identification number is null.
    val clienteIdentificacion: String
        get() = tercero?.numIdentificacion ?: "S/I"

    // Gives an empty string instead of a label when there is no phone number.
    val clienteCelular: String
        get() = tercero?.celular ?: ""

    // Falls back to the numeric id, so idSucursal 3 with no nested branch gives "Sede #3".
    val sucursalNombre: String
        get() = sucursal?.nombre ?: "Sede #$idSucursal"

    val empleadoNombre: String
        get() = empleado?.nombreCompleto ?: "Sin Asignar"

    // Kotlin's equals on a nullable receiver returns false when facturado is null. "si" and "SI"
    // both count as invoiced, and any other text does not.
    val isFacturado: Boolean
        get() = facturado.equals("SI", ignoreCase = true)

    /**
     * Matriz de máquina de estados. Devuelve la lista de estados a los que
     * esta orden PUEDE transicionar desde su estado actual.
     *
     * - RECIBIDO    → DIAGNOSTICO, EN_PROGRESO, CANCELADO
     * - DIAGNOSTICO → COTIZADO, EN_PROGRESO, CANCELADO
     * - COTIZADO    → APROBADO, CANCELADO
     * - APROBADO    → EN_PROGRESO, CANCELADO
     * - EN_PROGRESO → COMPLETADO, CANCELADO
     * - COMPLETADO  → ENTREGADO, CANCELADO
     * - ENTREGADO   → ninguno (terminal)
     * - CANCELADO   → ninguno (terminal)
     */
    val permitidasTransiciones: List<String>
        get() = when (estado) {
            "RECIBIDO"    -> listOf("DIAGNOSTICO", "EN_PROGRESO", "CANCELADO")
            "DIAGNOSTICO" -> listOf("COTIZADO", "EN_PROGRESO", "CANCELADO")
            "COTIZADO"    -> listOf("APROBADO", "CANCELADO")
            "APROBADO"    -> listOf("EN_PROGRESO", "CANCELADO")
            "EN_PROGRESO" -> listOf("COMPLETADO", "CANCELADO")
            "COMPLETADO"  -> listOf("ENTREGADO", "CANCELADO")
            else -> emptyList() // ENTREGADO y CANCELADO son estados terminales
        }
}
