/*
 * Maps each AppError case to the text shown on screen.
 */
package de.cyritor.dhbwhorb.ui.error

import androidx.compose.runtime.Composable
import de.cyritor.dhbwhorb.core.error.AppError

@Composable
fun AppError.toUserMessage(): String =
    when (this) {
        AppError.InvalidCredentials -> "Username or password is wrong"
        AppError.Network -> "Dualis cannot be reached, check your connection"
        is AppError.Unknown -> "Something went wrong: $message"
    }
