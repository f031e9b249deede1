package com.zentavan.jeloda.ui.ordenservicio

sealed class OrdenServicioActionState {
    object Idle : OrdenServicioActionState()
    object Loading : OrdenServicioActionState()
    data class Success(val message: String) : OrdenServicioActionState()
    data class Error(val message: String) : OrdenServicioActionState()
}
