/*
 * Starts the desktop app by setting up logging and Koin, keeping lecture monitoring in step with
 * two notification preferences, and opening the main window. The preference collector runs in the
 * Koin-provided scope while the window is open, and closing the window cancels monitoring and
 * stops Koin before exiting.
 */
package de.cyritor.dhbwhorb

import androidx.compose.runtime.remember
import androidx.compose.ui.window.application
import androidx.compose.ui.window.Window

import de.cyritor.dhbwhorb.data.storage.preferences.NotificationPreferencesInteractor
import de.cyritor.dhbwhorb.services.notifications.DesktopLectureMonitorScheduler
import de.cyritor.dhbwhorb.shared.initKoin

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.core.context.GlobalContext

private const val TAG = "Main"

fun main() {
    // Logging is set up first so that the collector's later Napier.d calls have an output.
    Napier.base(DebugAntilog())
    // Koin must be started before the koin.get calls below can resolve anything.
    val koin = initKoin().koin

    // Resolve dependencies
    val notificationPreferences = koin.get<NotificationPreferencesInteractor>()
    val lectureMonitorScheduler = koin.get<DesktopLectureMonitorScheduler>()
    val appScope = koin.get<CoroutineScope>()

    // Observe notification preference changes and enable/disable lecture monitoring accordingly
    appScope.launch {
        // combine emits only after both flows have emitted, then again whenever either emits.
        // Monitoring is scheduled only when both are true, so true and false leads to cancel().
        combine(
            notificationPreferences.notificationsEnabled,
            notificationPreferences.lectureAlertsEnabled,
        ) { globalEnabled, lectureEnabled ->
            globalEnabled && lectureEnabled
        }.collect { shouldSchedule ->
            if (shouldSchedule) {
                Napier.d("Notifications enabled, scheduling lecture monitoring", tag = TAG)
                lectureMonitorScheduler.schedule()
            } else {
                Napier.d("Notifications disabled, cancelling lecture monitoring", tag = TAG)
                lectureMonitorScheduler.cancel()
            }
        }
    }

    application {
        // Keying remember on the scheduler and the application scope keeps the same close lambda
        // across recompositions.
        val onClose: () -> Unit = remember(lectureMonitorScheduler, this) {
            {
                lectureMonitorScheduler.cancel()
                GlobalContext.stopKoin()
                exitApplication()
            }
        }

        Window(
            onCloseRequest = onClose,
            title = "dhbw",
        ) {
            App()
        }
    }
}
