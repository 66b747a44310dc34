/*
 * Tests LectureChangeMonitor and the desktop scheduler on generated lecture data. The first check
 * only records a baseline, later checks report added, changed and removed lectures and due
 * reminders once each, and scheduling twice still runs a single loop that cancel ends.
 * Notifications are captured by a LectureNotifier that only records titles.
 */
package de.cyritor.dhbwhorb

import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.presentation.settings.SettingsIntent
import de.cyritor.dhbwhorb.presentation.settings.SettingsStore
import de.cyritor.dhbwhorb.services.notifications.DesktopLectureMonitorScheduler
import de.cyritor.dhbwhorb.services.notifications.LectureChangeMonitor
import de.cyritor.dhbwhorb.services.notifications.LectureNotifier
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.Koin
import org.koin.dsl.module

class LectureMonitorTest {
    /**
     * A thread-safe list, because the scheduler's loop adds titles on another thread while the
     * test polls it.
     */
    private val notifications = CopyOnWriteArrayList<String>()

    // A lecture starting the given minutes from now, 90 minutes long.
    private fun lecture(id: String, startsIn: Int, room: String): String {
        val start = Clock.System.now() + startsIn.minutes
        // Local date-time text cut to 16 characters, down to minutes in the form yyyy-MM-ddTHH:mm.
        fun time(instant: kotlin.time.Instant) = instant.toLocalDateTime(TimeZone.currentSystemDefault()).toString().take(16)
        return """{"id":"$id","displayName":"Lecture $id","shortName":"$id","start":"${time(start)}",""" +
            """"end":"${time(start + 90.minutes)}","location":"$room"}"""
    }

    private fun data(vararg lectures: String) =
        """{"accounts":[{"username":"$USERNAME","password":"$PASSWORD"}],"lectures":[${lectures.joinToString()}],"grades":[],"documents":[]}"""

    private fun TestEnvironment.startWithReminders(): Koin {
        // The extra module replaces the app's notifier; a 15-minute reminder lead makes a lecture
        // starting in 10 minutes due.
        val koin = start(listOf(module { single<LectureNotifier> { LectureNotifier { title, _ -> notifications += title } } }))
        koin.get<SettingsStore>().dispatch(SettingsIntent.ReminderLeadChanged(15))
        runBlocking { koin.get<DualisClient>().login(USERNAME, PASSWORD) }
        return koin
    }

    @Test
    fun `the first check keeps the baseline, each change and each reminder is notified once`() =
        TestEnvironment(data(lecture("A", 1440, "R1"), lecture("B", 2880, "R2"), lecture("C", 10, "R3"))).use { env ->
            val monitor = env.startWithReminders().get<LectureChangeMonitor>()
            runBlocking {
                monitor.check()
                monitor.check()
                // Two checks give one notification: the lecture 10 minutes away falls inside the
                // lead and is reminded once, while the lectures a day and two days ahead only form
                // the baseline.
                assertEquals(listOf("Lecture starts soon"), notifications)

                // A moves by an hour, B gets a new room, C is gone and D is new, giving four
                // notifications; they are sorted because their order is not asserted.
                env.data.writeText(data(lecture("A", 1500, "R1"), lecture("B", 2880, "R9"), lecture("D", 4320, "R4")))
                notifications.clear()
                monitor.check()
                monitor.check()
                assertEquals(listOf("Lecture added", "Lecture changed", "Lecture changed", "Lecture removed"), notifications.sorted())
            }
        }

    @Test
    fun `the scheduler runs one checking loop until it is cancelled`() =
        TestEnvironment(data(lecture("C", 10, "R3"))).use { env ->
            val koin = env.startWithReminders()
            val scheduler = koin.get<DesktopLectureMonitorScheduler>()
            // The scheduler's loops run as children of the app-wide scope's job, so counting
            // active children counts running loops.
            val loops = koin.get<CoroutineScope>().coroutineContext.job
            scheduler.schedule()
            // A second schedule must not start a second loop.
            scheduler.schedule()
            runBlocking { withTimeout(10_000) { while (notifications.isEmpty()) delay(50) } }
            assertEquals(1, loops.children.count { it.isActive })
            assertEquals(listOf("Lecture starts soon"), notifications)

            scheduler.cancel()
            // Cancel must stop the loop at once, with no waiting.
            assertEquals(0, loops.children.count { it.isActive })
        }
}
