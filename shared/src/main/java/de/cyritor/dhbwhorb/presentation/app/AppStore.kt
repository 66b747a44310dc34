/*
 * Tracks the session: Started tries a silent login with stored credentials, LoggedIn records a
 * login made elsewhere, and LogoutRequested deletes the credentials and logs the client out.
 */
package de.cyritor.dhbwhorb.presentation.app

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsStorage
import de.cyritor.dhbwhorb.presentation.store.Store
import kotlinx.coroutines.CoroutineScope

sealed interface AppIntent {
    data object Started : AppIntent
    data object LoggedIn : AppIntent
    data object LogoutRequested : AppIntent
}

/**
 * isRestoring starts true and turns false only when Started's attempt ends; reLoginRequired means
 * credentials are stored but logging in with them threw AppError.
 */
data class AppState(
    val isRestoring: Boolean = true,
    val isLoggedIn: Boolean = false,
    val reLoginRequired: Boolean = false,
)

/**
 * The session: restored from saved credentials at start, ended by logout.
 */
class AppStore(
    scope: CoroutineScope,
    private val client: DualisClient,
    private val credentials: CredentialsStorage,
) : Store<AppState, AppIntent, Nothing>(AppState(), scope) {
    override suspend fun handle(intent: AppIntent) {
        when (intent) {
            AppIntent.Started -> restore()
            AppIntent.LoggedIn -> setState { copy(isLoggedIn = true, reLoginRequired = false) }
            AppIntent.LogoutRequested -> {
                credentials.clear()
                client.logout()
                setState { copy(isLoggedIn = false, reLoginRequired = false) }
            }
        }
    }

    private suspend fun restore() {
        // Nothing stored: only restoring ends, so isLoggedIn and reLoginRequired both stay false.
        val saved = credentials.load() ?: return setState { copy(isRestoring = false) }
        try {
            client.login(saved.username, saved.password)
            setState { copy(isRestoring = false, isLoggedIn = true) }
        } catch (e: AppError) {
            setState { copy(isRestoring = false, reLoginRequired = true) }
        }
    }
}
