/*
 * A sealed exception hierarchy: the two fixed failures are singletons, and Unknown carries its own
 * message.
 */
package de.cyritor.dhbwhorb.core.error

/**
 * Failures the app reports to the user.
 */
sealed class AppError(message: String) : Exception(message) {
    data object InvalidCredentials : AppError("Invalid credentials")

    data object Network : AppError("No connection to Dualis")

    data class Unknown(override val message: String) : AppError(message)
}
