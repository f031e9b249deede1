/*
 * Content-type selector that returns null for every item given.
 */
package com.zentavan.jeloda.ui.hospedaje

internal val ItemsDefaultContentType: (Any?) -> Nothing? = { null }
