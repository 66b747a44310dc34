/*
 * Runs the login form: field intents store the text and clear that field's error, and Submitted
 * validates, logs in, saves the credentials and emits LoggedIn. Failures stay in the state as
 * field errors or loginError.
 */
package de.cyritor.dhbwhorb.presentation.auth

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.storage.credentials.Credentials
import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsStorage
import de.cyritor.dhbwhorb.presentation.store.Store
import kotlinx.coroutines.CoroutineScope

sealed interface AuthIntent {
    data class UsernameChanged(val username: String) : AuthIntent
    data class PasswordChanged(val password: String) : AuthIntent
    data object PasswordVisibilityToggled : AuthIntent
    data object Submitted : AuthIntent
}

enum class UsernameError { Empty, NotADhbwAddress }

enum class PasswordError { Empty }

sealed interface AuthEffect {
    data object LoggedIn : AuthEffect
}

data class AuthState(
    val username: String = "",
    val password: String = "",
    val usernameError: UsernameError? = null,
    val passwordError: PasswordError? = null,
    val isPasswordVisible: Boolean = false,
    val loginError: AppError? = null,
    val isSubmitting: Boolean = false,
)

// A DHBW address: local part, then a domain holding "dhbw" and ending in ".de".
private val DhbwAddress = Regex("""[^@\s]+@[^@\s]*dhbw[^@\s]*\.de""")

/**
 * The login form: validates the fields, logs in and saves the credentials.
 */
class AuthStore(
    scope: CoroutineScope,
    private val client: DualisClient,
    private val credentials: CredentialsStorage,
) : Store<AuthState, AuthIntent, AuthEffect>(AuthState(), scope) {
    override suspend fun handle(intent: AuthIntent) {
        when (intent) {
            is AuthIntent.UsernameChanged -> setState { copy(username = intent.username, usernameError = null) }
            is AuthIntent.PasswordChanged -> setState { copy(password = intent.password, passwordError = null) }
            AuthIntent.PasswordVisibilityToggled -> setState { copy(isPasswordVisible = !isPasswordVisible) }
            AuthIntent.Submitted -> submit()
        }
    }

    private suspend fun submit() {
        val current = state.value
        // A Submitted arriving while a login is in flight returns here and changes nothing.
        if (current.isSubmitting) return
        val usernameError = when {
            current.username.isBlank() -> UsernameError.Empty
            !DhbwAddress.matches(current.username) -> UsernameError.NotADhbwAddress
            else -> null
        }
        // Unlike the username, a password made only of spaces passes.
        val passwordError = if (current.password.isEmpty()) PasswordError.Empty else null
        // A previous loginError is cleared even when validation fails below.
        setState { copy(usernameError = usernameError, passwordError = passwordError, loginError = null) }
        if (usernameError != null || passwordError != null) return

        setState { copy(isSubmitting = true) }
        try {
            // Uses the snapshot from the start, so typing during the request changes neither what
            // is sent nor what is saved.
            client.login(current.username, current.password)
            // Saved only after login succeeds; a failed attempt leaves stored credentials as they
            // were.
            credentials.save(Credentials(current.username, current.password))
            // Only the password is cleared; the username stays in the form.
            setState { copy(password = "", isSubmitting = false) }
            emit(AuthEffect.LoggedIn)
        } catch (e: AppError) {
            setState { copy(loginError = e, isSubmitting = false) }
        }
    }
}
