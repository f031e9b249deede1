package com.zentavan.jeloda.ui.generado

// Líneas (sub-entidades 1:N) dentro de un CRUD: tabla de las líneas, clave foránea
// hacia el padre, título de la sección y campo que se muestra como título de cada línea.
data class LineasMeta(
    val tabla: String = "",
    val fk: String = "",
    val titulo: String = "Servicios y productos",
    val campo_titulo: String = "motivo",
    val opciones: List<OpcionLineaMeta>? = emptyList()
)
