/*
 * Registers each store as a Koin singleton, so all screens share one instance and its state; every
 * get() resolves a constructor parameter by its type, such as the CoroutineScope.
 */
package de.cyritor.dhbwhorb.presentation.di

import de.cyritor.dhbwhorb.presentation.app.AppStore
import de.cyritor.dhbwhorb.presentation.auth.AuthStore
import de.cyritor.dhbwhorb.presentation.documents.DocumentsStore
import de.cyritor.dhbwhorb.presentation.grades.GradesStore
import de.cyritor.dhbwhorb.presentation.settings.SettingsStore
import de.cyritor.dhbwhorb.presentation.timetable.TimetableStore
import org.koin.dsl.module

val presentationModule = module {
    single { AppStore(get(), get(), get()) }
    single { AuthStore(get(), get(), get()) }
    single { SettingsStore(get(), get()) }
    single { TimetableStore(get(), get()) }
    single { GradesStore(get(), get()) }
    single { DocumentsStore(get(), get(), get()) }
}
