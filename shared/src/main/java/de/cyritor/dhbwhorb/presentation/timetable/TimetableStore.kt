/*
 * Shows one week's lectures, with the week held as its Monday: LoadWeek picks a week by date or
 * today, and PreviousWeek and NextWeek step from the current one. Each intent clears the list,
 * fetches Monday to Sunday and keeps the answer only if that week is still the one in the state.
 */
package de.cyritor.dhbwhorb.presentation.timetable

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.domain.model.Lecture
import de.cyritor.dhbwhorb.presentation.store.Store
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn

sealed interface TimetableIntent {
    /** [week]: an ISO date of any day of the week to show; null for the current week. */
    data class LoadWeek(val week: String?) : TimetableIntent
    data object PreviousWeek : TimetableIntent
    data object NextWeek : TimetableIntent
}

data class TimetableState(
    val week: LocalDate = mondayOf(Clock.System.todayIn(TimeZone.currentSystemDefault())),
    val lectures: List<Lecture> = emptyList(),
    val isLoading: Boolean = false,
    val error: AppError? = null,
)

/**
 * isoDayNumber runs from 1 (Monday) to 7 (Sunday), so a Thursday (4) goes back 3 days and a Monday
 * stays.
 */
fun mondayOf(date: LocalDate): LocalDate = date.minus(date.dayOfWeek.isoDayNumber - 1, DateTimeUnit.DAY)

/**
 * The timetable: the lectures of one week, Monday to Sunday.
 */
class TimetableStore(
    scope: CoroutineScope,
    private val client: DualisClient,
) : Store<TimetableState, TimetableIntent, Nothing>(TimetableState(), scope) {
    override suspend fun handle(intent: TimetableIntent) {
        // A week string that isn't an ISO date counts as null and loads the current week.
        val week = when (intent) {
            is TimetableIntent.LoadWeek -> mondayOf(
                intent.week?.let { LocalDate.Formats.ISO.parseOrNull(it) }
                    ?: Clock.System.todayIn(TimeZone.currentSystemDefault()),
            )
            // Steps from the week already in the state, which the previous press set before its
            // fetch, so quick presses add up.
            TimetableIntent.PreviousWeek -> state.value.week.minus(1, DateTimeUnit.WEEK)
            TimetableIntent.NextWeek -> state.value.week.plus(1, DateTimeUnit.WEEK)
        }
        setState { copy(week = week, lectures = emptyList(), isLoading = true, error = null) }
        val result = try {
            Result.success(client.lectures(week, week.plus(6, DateTimeUnit.DAY)))
        } catch (e: AppError) {
            // Only AppError is wrapped, which keeps the cast to AppError? below valid.
            Result.failure(e)
        }
        // An answer for a week the user has already left is dropped.
        setState {
            if (this.week != week) this
            else copy(lectures = result.getOrDefault(emptyList()), isLoading = false, error = result.exceptionOrNull() as AppError?)
        }
    }
}
