/*
 * Immutable value for one chosen service: its id, name, duration in minutes and price.
 */
package com.zentavan.jeloda.ui.transpilado

data class CalendarServiceDraft(val serviceId: Long, val name: String, val durationMin: Int, val price: Double)
