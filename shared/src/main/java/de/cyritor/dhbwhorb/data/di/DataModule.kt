/*
 * Registers the shared data singletons. There is one portal client for the whole app, so its login
 * token is shared by every user of it, plus two services built from injected dependencies.
 */
package de.cyritor.dhbwhorb.data.di

import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsInstallGuard
import de.cyritor.dhbwhorb.data.storage.preferences.NotificationPreferencesInteractor
import org.koin.dsl.module

val dataModule = module {
    // The portal's address is the setting `dualis.url`.
    single { DualisClient(System.getProperty("dualis.url") ?: "https://dualis.dhbw.de") }
    single { NotificationPreferencesInteractor(get()) }
    single { CredentialsInstallGuard(get(), get()) }
}
