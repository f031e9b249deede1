package com.zentavan.jeloda.ui.theme

import androidx.compose.ui.graphics.Color

val Blue700 = Color(0xFF1D4ED8) // tailwind blue-700
val Blue600 = Color(0xFF2563EB) // tailwind blue-600
val Blue500 = Color(0xFF3B82F6) // tailwind blue-500
val Blue400 = Color(0xFF60A5FA) // tailwind blue-400
val Blue200 = Color(0xFFBFDBFE) // tailwind blue-200
val Blue900 = Color(0xFF1E3A8A) // tailwind blue-900
val Blue950 = Color(0xFF172554) // tailwind blue-950

val Slate950 = Color(0xFF020617) // tailwind slate-950 for dark background
val Slate900 = Color(0xFF0F172A) // tailwind slate-900 for dark surfaces
val Slate800 = Color(0xFF1E293B) // tailwind slate-800 for dark variants
val Slate700 = Color(0xFF334155) // tailwind slate-700
val Slate200 = Color(0xFFE2E8F0) // tailwind slate-200
val Slate100 = Color(0xFFF1F5F9) // tailwind slate-100

/**
 * TextWhite and SurfaceLight hold the same ARGB value but are separate constants, so editing one
 * leaves the other unchanged.
 */
val TextWhite = Color(0xFFF8FAFC)
val TextDim = Color(0xFFCBD5E1)

val SurfaceLight = Color(0xFFF8FAFC)
val SurfaceDark = Color(0xFF0F172A)

val ErrorRed = Color(0xFFDC2626)
val SuccessGreen = Color(0xFF16A34A)
val WarningAmber = Color(0xFFD97706)

/**
 * These aliases reference palette entries, so changing Blue900 or Slate700 also changes them.
 */
val BluePrimary = Blue900
val SlateSecondary = Slate700

// Lower-case names the screens use for the colours above. Their getters would share the JVM
// names of the capitalised ones (getBlue400), so each takes its own.
@get:JvmName("blue400") val blue400 = Blue400
@get:JvmName("blue500") val blue500 = Blue500
@get:JvmName("blue600") val blue600 = Blue600
@get:JvmName("bluePrimary") val bluePrimary = BluePrimary
@get:JvmName("errorRed") val errorRed = ErrorRed
@get:JvmName("slate700") val slate700 = Slate700
@get:JvmName("slate800") val slate800 = Slate800
@get:JvmName("slate900") val slate900 = Slate900
@get:JvmName("slate950") val slate950 = Slate950
@get:JvmName("slateSecondary") val slateSecondary = SlateSecondary
@get:JvmName("successGreen") val successGreen = SuccessGreen
@get:JvmName("textDim") val textDim = TextDim
@get:JvmName("textWhite") val textWhite = TextWhite
@get:JvmName("warningAmber") val warningAmber = WarningAmber
