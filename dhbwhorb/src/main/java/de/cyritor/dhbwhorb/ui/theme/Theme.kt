/*
 * Chooses the Material colour scheme from a dark flag, a dynamic-colour flag and a seed colour. It
 * also shares the user's theme choices through a composition local whose default is light mode
 * without dynamic colour.
 */
package de.cyritor.dhbwhorb.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.materialkolor.dynamicColorScheme

data class ThemePreferences(val darkMode: Boolean, val useMaterialYou: Boolean)

/**
 * A static local: a new provided value recomposes the whole subtree below the provider, which
 * suits rarely changing preferences.
 */
val LocalThemePrefs = staticCompositionLocalOf { ThemePreferences(darkMode = false, useMaterialYou = false) }

// DHBW grey, so that lectures (primary) and exams (error red) stay apart.
private val LightColors = lightColorScheme(primary = Color(0xFF5C6971), onPrimary = Color.White)

private val DarkColors = darkColorScheme(primary = Color(0xFFC2CCD4), onPrimary = Color(0xFF2C353C))

/**
 * With [dynamicColor] the colour scheme is generated from [seedColor], else the fixed DHBW scheme.
 */
@Composable
fun DHBWHorbTheme(
    darkMode: Boolean,
    dynamicColor: Boolean,
    seedColor: Color,
    content: @Composable () -> Unit,
) {
    // Dynamic colour wins over the fixed schemes; with it on, darkMode only picks the generated
    // scheme's light or dark variant.
    val colorScheme = when {
        dynamicColor -> dynamicColorScheme(seedColor = seedColor, isDark = darkMode)
        darkMode -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
