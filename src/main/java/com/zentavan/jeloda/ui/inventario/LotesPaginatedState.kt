/*
 * Builds plain keys for lot paging. The page-key list leaves out pageSize, and the filter triple
 * only bundles its three inputs.
 */
package com.zentavan.jeloda.ui.inventario

suspend fun lotesPageKeys(
    search: String,
    desde: String,
    hasta: String,
    page: Int,
    pageSize: Int
): List<String> = listOf(search, desde, hasta, page.toString())

suspend fun combineLotesFilters(
    emp: Long,
    suc: Long,
    est: String
): Triple<Long, Long, String> = Triple(emp, suc, est)
