/*
 * Registers file-backed settings and credentials stores, each a properties file in the data
 * directory. The directory is resolved when each singleton is first created, so the home property
 * must be set before then.
 */
package de.cyritor.dhbwhorb.data.di

import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsStorage
import de.cyritor.dhbwhorb.data.storage.dataDirectory
import de.cyritor.dhbwhorb.data.storage.preferences.SettingsRepository
import java.io.File
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Desktop storage: plain files in the data directory.
 */
fun dataPlatformModule(): Module = module {
    single { SettingsRepository(File(dataDirectory(), "settings.properties")) }
    single { CredentialsStorage(File(dataDirectory(), "credentials.properties")) }
}
