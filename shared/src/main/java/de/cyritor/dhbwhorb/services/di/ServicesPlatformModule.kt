/*
 * Desktop bindings: DesktopNotifier is registered as LectureNotifier, the type the monitor asks
 * for, and the scheduler and file opener under their own classes.
 */
package de.cyritor.dhbwhorb.services.di

import de.cyritor.dhbwhorb.services.files.DesktopFileOpener
import de.cyritor.dhbwhorb.services.notifications.DesktopLectureMonitorScheduler
import de.cyritor.dhbwhorb.services.notifications.DesktopNotifier
import de.cyritor.dhbwhorb.services.notifications.LectureNotifier
import org.koin.core.module.Module
import org.koin.dsl.module

fun servicesPlatformModule(): Module = module {
    single<LectureNotifier> { DesktopNotifier() }
    single { DesktopLectureMonitorScheduler(get(), get()) }
    single { DesktopFileOpener() }
}
