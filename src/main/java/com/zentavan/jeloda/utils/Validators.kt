package com.zentavan.jeloda.utils

/** The input checks the login and password screens make before calling the server. */
object Validators {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    fun isValidEmail(email: String): Boolean = EMAIL.matches(email)

    /** At least six characters, as the screens' messages say. */
    fun isValidPassword(password: String): Boolean = password.length >= 6
}
