/*
 * Tests the timetable page and store. The page lays out lectures by day and time, clamps an early
 * lecture to the grid's start, pages to the next week and opens a lecture's details. The store
 * maps any date to its week's Monday, steps across year ends, and falls back to the current week
 * on a missing or unreadable date. It reports Network when the portal is down.
 */
package de.cyritor.dhbwhorb

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.test.waitUntilDoesNotExist
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.presentation.timetable.TimetableIntent
import de.cyritor.dhbwhorb.presentation.timetable.TimetableStore
import de.cyritor.dhbwhorb.presentation.timetable.mondayOf
import de.cyritor.dhbwhorb.ui.pages.TimetablePage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

class TimetableTest {
    @Test
    fun `the page places the week's lectures, moves to the next week and shows a lecture's details`() = TestEnvironment().use { env ->
        runBlocking { env.start().get<DualisClient>().login(USERNAME, PASSWORD) }
        // Moves one lecture to start before the grid and end an hour into it, so the clamping can
        // be measured.
        env.editData { it.replace("2026-12-15T13:00", "2026-12-15T07:00").replace("2026-12-15T16:15", "2026-12-15T09:00") }
        runComposeUiTest {
            // A Wednesday as the initial week: the page must show the Monday to Friday around it.
            setContent { TimetablePage(initialWeek = "2026-12-16", onSwitchTab = {}) }
            awaitTag("eventModule_L1")
            onNodeWithTag("weekLabel").assertTextEquals("14.12.2026 – 18.12.2026")
            // 08:30 to 11:45 at 80 dp an hour, in the Monday column; Computer Networks on Thursday.
            val mathematics = onNodeWithTag("dayColumnLecture_L1").getBoundsInRoot()
            // 3.25 hours × 80 dp = 260 dp.
            assertEquals(260.dp, mathematics.bottom - mathematics.top)
            assertEquals(onNodeWithTag("dayColumnHeader_MONDAY").getBoundsInRoot().left, mathematics.left)
            assertEquals(
                onNodeWithTag("dayColumnHeader_THURSDAY").getBoundsInRoot().left,
                onNodeWithTag("dayColumnLecture_L3").getBoundsInRoot().left,
            )
            // 07:00 to 09:00 is cut at the top of the grid, at 08:00.
            val early = onNodeWithTag("dayColumnLecture_L2").getBoundsInRoot()
            // The grid starts at 08:00, half an hour (40 dp) above the 08:30 lecture; the visible
            // part runs from 08:00 to 09:00, which is 80 dp.
            assertEquals(mathematics.top - 40.dp, early.top)
            assertEquals(80.dp, early.bottom - early.top)

            onNodeWithTag("nextWeekButton").performClick()
            awaitTag("eventModule_L4")
            // Waiting for the old week's lecture to vanish makes sure the new week has fully
            // replaced it before the click.
            waitUntilDoesNotExist(hasTestTag("eventModule_L1"))
            onNodeWithTag("eventModule_L4").performClick()
            // The next week's lecture is an exam, which the details dialog flags with a banner.
            awaitTag("lectureTestExamBanner")
            onNodeWithTag("lectureDetailsSubjectValue").assertTextEquals("Mathematics I Exam")
            onNodeWithTag("lectureDetailsCloseButton").performClick()
            waitUntilDoesNotExist(hasTestTag("lectureDetailsDialog"))
        }
    }

    @Test
    fun `weeks start on Monday, across years too, and a portal that is down gives an error`() = TestEnvironment().use { env ->
        val store = env.start().get<TimetableStore>()
        // Dispatch applies the week change before returning, so the state can be read at once.
        fun week(intent: TimetableIntent): LocalDate {
            store.dispatch(intent)
            return store.state.value.week
        }

        assertEquals(LocalDate(2026, 12, 14), week(TimetableIntent.LoadWeek("2026-12-20")))
        // A Friday just after New Year belongs to the week starting on the last Monday of the old
        // year.
        assertEquals(LocalDate(2026, 12, 28), week(TimetableIntent.LoadWeek("2027-01-01")))
        assertEquals(LocalDate(2026, 12, 21), week(TimetableIntent.PreviousWeek))
        assertEquals(LocalDate(2026, 12, 28), week(TimetableIntent.NextWeek))
        // Seven days on from the last Monday of one year lands on the first Monday of the next.
        assertEquals(LocalDate(2027, 1, 4), week(TimetableIntent.NextWeek))
        val thisWeek = mondayOf(Clock.System.todayIn(TimeZone.currentSystemDefault()))
        assertEquals(thisWeek, week(TimetableIntent.LoadWeek(null)))
        // Null and an unparsable date both fall back to the Monday of today's week.
        assertEquals(thisWeek, week(TimetableIntent.LoadWeek("not a date")))

        env.stub.stop()
        store.dispatch(TimetableIntent.NextWeek)
        // Waits for loading to finish, since the failing request completes after dispatch returns.
        val failed = runBlocking { withTimeout(10_000) { store.state.first { !it.isLoading } } }
        assertEquals(AppError.Network, failed.error)
    }
}
