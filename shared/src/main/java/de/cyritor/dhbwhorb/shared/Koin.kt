/*
 * Starts the Koin container with the fixed core, data, services and presentation modules plus any
 * caller-supplied ones. It then resolves the credentials install guard right away, so stored
 * credentials from an earlier install are purged before the returned application is used.
 */
package de.cyritor.dhbwhorb.shared

import de.cyritor.dhbwhorb.core.di.coreModule
import de.cyritor.dhbwhorb.data.di.dataModule
import de.cyritor.dhbwhorb.data.di.dataPlatformModule
import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsInstallGuard
import de.cyritor.dhbwhorb.presentation.di.presentationModule
import de.cyritor.dhbwhorb.services.di.servicesModule
import de.cyritor.dhbwhorb.services.di.servicesPlatformModule
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * Startet Koin mit den Core-, Daten-, Services- und Presentation-Modulen
 * sowie optionalen zusätzlichen Modulen.
 */
fun initKoin(
    extraModules: List<Module> = emptyList(),
    appDeclaration: KoinApplication.() -> Unit = {},
): KoinApplication {
    // startKoin sets the global Koin context, so initKoin is meant to run once per process.
    val application = startKoin {
        // The caller's declaration runs before the modules are registered.
        appDeclaration()
        // Caller modules are appended after the default list.
        modules(
            listOf(
                coreModule,
                dataModule,
                dataPlatformModule(),
                servicesModule,
                servicesPlatformModule(),
                presentationModule,
            ) + extraModules,
        )
    }
    // Gespeicherte Zugangsdaten nach einer Neuinstallation verwerfen.
    application.koin.get<CredentialsInstallGuard>().purgeIfReinstalled()
    return application
}
