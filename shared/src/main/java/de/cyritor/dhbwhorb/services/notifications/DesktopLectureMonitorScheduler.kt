/*
 * Repeats LectureChangeMonitor.check with five-minute pauses, logging an AppError and carrying on;
 * schedule does nothing while the loop is active, and cancel ends it so a later schedule starts a
 * new one.
 */
package de.cyritor.dhbwhorb.services.notifications

import de.cyritor.dhbwhorb.core.error.AppError
import io.github.aakira.napier.Napier
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the monitor's check every five minutes in the app scope while scheduled.
 */
class DesktopLectureMonitorScheduler(
    private val scope: CoroutineScope,
    private val monitor: LectureChangeMonitor,
) {
    private var job: Job? = null

    @Synchronized
    fun schedule() {
        if (job?.isActive == true) return
        job = scope.launch {
            while (true) {
                try {
                    // Runs at once on schedule; the pause follows each check, so a slow check
                    // delays the next.
                    monitor.check()
                } catch (e: AppError) {
                    Napier.w("Lecture check failed: ${e.message}", tag = "LectureMonitor")
                }
                delay(5.minutes)
            }
        }
    }

    @Synchronized
    fun cancel() {
        job?.cancel()
        job = null
    }
}
