/*
 * Groups emp, suc and cat, each possibly null, into one Triple in that order.
 */
package com.zentavan.jeloda.ui.inventario

class SinStockStateCombiner : suspend (Long?, Long?, Long?) -> Triple<Long?, Long?, Long?> {
    override suspend operator fun invoke(emp: Long?, suc: Long?, cat: Long?): Triple<Long?, Long?, Long?> {
        return Triple(emp, suc, cat)
    }
}
