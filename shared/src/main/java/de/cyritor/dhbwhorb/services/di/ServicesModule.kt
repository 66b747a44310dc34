/*
 * A single LectureChangeMonitor, so every check shares its baseline.
 */
package de.cyritor.dhbwhorb.services.di

import de.cyritor.dhbwhorb.services.notifications.LectureChangeMonitor
import org.koin.dsl.module

val servicesModule = module {
    single { LectureChangeMonitor(get(), get(), get()) }
}
