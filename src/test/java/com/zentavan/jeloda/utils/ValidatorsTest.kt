/*
 * Checks that Validators.isValidEmail rejects an empty string, a domain without a dot and a text
 * without @, and that isValidPassword requires at least six characters.
 */
package com.zentavan.jeloda.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {
    @Test
    fun emailNeedsUserDomainAndDot() {
        assertTrue(Validators.isValidEmail("admin@tienda.co"))
        assertFalse(Validators.isValidEmail(""))
        assertFalse(Validators.isValidEmail("admin@tienda"))
        assertFalse(Validators.isValidEmail("admin tienda.co"))
    }

    @Test
    fun passwordNeedsSixCharacters() {
        assertTrue(Validators.isValidPassword("123456"))
        assertFalse(Validators.isValidPassword("12345"))
    }
}
