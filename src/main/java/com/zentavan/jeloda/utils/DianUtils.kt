/*
 * Computes the check digit for a Colombian NIT and holds fixed lists of numeric code to Spanish
 * label pairs for organization types, identification types and main municipalities. The check
 * digit is a weighted sum of the NIT digits taken modulo 11, while the lists are plain constants
 * with no lookup logic.
 */
package com.zentavan.jeloda.utils

/**
 * Utilidades para datos de facturacion electronica Colombia (DIAN).
 */
object DianUtils {

    /**
     * Calcula el digito de verificacion (DV) para un NIT colombiano.
     * Pesos: [3,7,13,17,19,23,29,37,41,43,47,53,59,67,71]
     */
    fun calcularDV(nit: String): String {
        // Separators such as dots, dashes and spaces are dropped, so "800.123-4" is read as
        // "8001234".
        val cleanNit = nit.trim().filter { it.isDigit() }
        // Input with no digits at all yields an empty string instead of a check digit.
        if (cleanNit.isEmpty()) return ""

        // Weights are applied from the rightmost digit, so the last digit gets 3, the one before
        // it 7, and so on.
        val reversed = cleanNit.reversed()
        val pesos = intArrayOf(3, 7, 13, 17, 19, 23, 29, 37, 41, 43, 47, 53, 59, 67, 71)

        var suma = 0
        for (i in reversed.indices) {
            // Digits beyond the fifteenth from the right have no weight and do not affect the sum.
            if (i < pesos.size) {
                val digito = reversed[i].digitToInt()
                suma += digito * pesos[i]
            }
        }

        // Example: "12" reversed is "21", the sum is 2*3 + 1*7 = 13, the remainder is 2, and the
        // check digit is 11 - 2 = 9.
        val residuo = suma % 11
        return when (residuo) {
            // Remainders 0 and 1 are returned as they are, so the result is always a single digit
            // from 0 to 9.
            0 -> "0"
            1 -> "1"
            else -> (11 - residuo).toString()
        }
    }

    /**
     * Tipos de organizacion (Colombia).
     */
    val TIPOS_ORGANIZACION = listOf(
        1L to "Persona Jur\u00eddica y asimiladas",
        2L to "Persona Natural y asimiladas"
    )

    /**
     * Tipos de identificacion (Colombia).
     */
    val TIPOS_IDENTIFICACION = listOf(
        3L to "C\u00e9dula de Ciudadan\u00eda (CC)",
        6L to "NIT (N\u00famero de Identificaci\u00f3n Tributaria)",
        5L to "C\u00e9dula de Extranjer\u00eda (CE)",
        2L to "Tarjeta de Identidad (TI)",
        7L to "Pasaporte",
        1L to "Registro Civil",
        9L to "PEP (Permiso Especial de Permanencia)",
        10L to "PPT (Permiso por Protecci\u00f3n Temporal)"
    )

    /**
     * Municipios principales de Colombia.
     */
    val MUNICIPIOS_PRINCIPALES = listOf(
        1L to "Bogot\u00e1, D.C. (Cundinamarca)",
        2L to "Medell\u00edn (Antioquia)",
        3L to "Cali (Valle del Cauca)",
        4L to "Barranquilla (Atl\u00e1ntico)",
        5L to "Cartagena (Bol\u00edvar)",
        6L to "Bucaramanga (Santander)",
        7L to "Pereira (Risaralda)",
        8L to "Manizales (Caldas)",
        9L to "C\u00facuta (Norte de Santander)",
        10L to "Ibagu\u00e9 (Tolima)",
        11L to "Santa Marta (Magdalena)",
        12L to "Villavicencio (Meta)",
        13L to "Pasto (Nari\u00f1o)",
        14L to "Monter\u00eda (C\u00f3rdoba)",
        15L to "Neiva (Huila)",
        16L to "Armenia (Quind\u00edo)",
        17L to "Popay\u00e1n (Cauca)",
        18L to "Valledupar (Cesar)",
        19L to "Tunja (Boyac\u00e1)",
        20L to "Sincelejo (Sucre)",
        21L to "Envigado (Antioquia)",
        22L to "Bello (Antioquia)",
        23L to "Itag\u00fc\u00ed (Antioquia)",
        24L to "Soledad (Atl\u00e1ntico)",
        25L to "Floridablanca (Santander)",
        26L to "Palmira (Valle del Cauca)",
        27L to "Buenaventura (Valle del Cauca)",
        28L to "Yopal (Casanare)",
        29L to "Florencia (Caquet\u00e1)",
        30L to "Quibd\u00f3 (Choc\u00f3)"
    )
}
