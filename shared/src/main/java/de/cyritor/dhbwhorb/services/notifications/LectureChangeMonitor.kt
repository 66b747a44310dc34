/*
 * Each check fetches today and the next thirteen days, keys them by lecture id and compares them
 * with the map from the last successful check. previous and reminded live only in memory, so each
 * process starts with a fresh baseline, and the mutex keeps overlapping checks from interleaving
 * on them.
 */
package de.cyritor.dhbwhorb.services.notifications

import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.storage.preferences.SettingsRepository
import de.cyritor.dhbwhorb.domain.model.Lecture
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Shows a notification to the user.
 */
fun interface LectureNotifier {
    fun notify(title: String, text: String)
}

/**
 * Compares the lectures of the next two weeks with those of the previous check and notifies each
 * change; also reminds once of each lecture starting within the reminder lead.
 */
class LectureChangeMonitor(
    private val client: DualisClient,
    private val settings: SettingsRepository,
    private val notifier: LectureNotifier,
) {
    private val mutex = Mutex()
    private var previous: Map<String, Lecture>? = null
    private val reminded = mutableSetOf<String>()

    /** Throws AppError when the lectures can't be fetched. */
    suspend fun check(): Unit = mutex.withLock {
        val zone = TimeZone.currentSystemDefault()
        val now = Clock.System.now()
        val today = now.toLocalDateTime(zone).date
        // A duplicate id keeps the last lecture with that id.
        val current = client.lectures(today, today.plus(13, DateTimeUnit.DAY)).associateBy { it.id }

        // The first check only sets the baseline.
        previous?.let { old ->
            current.values.filter { it.id !in old }.forEach { notifier.notify("Lecture added", describe(it)) }
            old.values.filter { it.id !in current }.forEach { notifier.notify("Lecture removed", describe(it)) }
            current.values.forEach { lecture ->
                val before = old[lecture.id] ?: return@forEach
                // Only times and location count as a change; a new name or lecturer list isn't
                // reported.
                if (before.start != lecture.start || before.end != lecture.end || before.location != lecture.location) {
                    notifier.notify("Lecture changed", describe(lecture))
                }
            }
        }
        // Reached only after a successful fetch; a failed check throws earlier and keeps the old
        // baseline.
        previous = current

        val lead = settings.settings.value.reminderLeadMinutes.minutes
        if (lead.isPositive()) {
            // A lecture is due when its start lies between now and now plus lead, both ends
            // included: with 15 minutes, a lecture in 10 minutes is reminded and one in 20 waits.
            // reminded.add comes last and is false for an id already seen, so each lecture is
            // reminded once.
            current.values
                .filter { it.start.toInstant(zone) in now..now + lead && reminded.add(it.id) }
                .forEach { notifier.notify("Lecture starts soon", describe(it)) }
        }
    }

    private fun describe(lecture: Lecture) =
        "${lecture.displayName}, ${lecture.start.date} ${lecture.start.time}–${lecture.end.time}" +
            if (lecture.location.isEmpty()) "" else ", ${lecture.location}"
}
