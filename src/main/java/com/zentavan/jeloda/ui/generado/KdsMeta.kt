/*
 * Names a state field and three of its values, defaulting to EN_ESPERA, EN_ATENCION and
 * FINALIZADA, plus four other field names.
 */
package com.zentavan.jeloda.ui.generado

data class KdsMeta(
    val campo_estado:       String = "estado",
    val estado_espera:      String = "EN_ESPERA",
    val estado_en_curso:    String = "EN_ATENCION",
    val estado_completado:  String = "FINALIZADA",
    val campo_titulo:       String = "motivo",
    val campo_cliente:      String = "id_paciente",
    val campo_profesional:  String = "tipo",
    val campo_hora:         String = "fecha_creacion"
)
