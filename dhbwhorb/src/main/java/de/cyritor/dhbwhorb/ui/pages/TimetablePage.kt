/*
 * Renders the week timetable: a week switcher, an optional error line, and a scrollable grid of a
 * time axis plus five day columns. Tapping a lecture opens a details dialog. Week and lecture data
 * come from TimetableStore; the page only dispatches intents and filters lectures per day. The
 * selected lecture is kept in local state, not in the store.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.domain.model.Lecture
import de.cyritor.dhbwhorb.presentation.timetable.TimetableIntent
import de.cyritor.dhbwhorb.presentation.timetable.TimetableStore
import de.cyritor.dhbwhorb.ui.error.toUserMessage
import de.cyritor.dhbwhorb.ui.navigation.BottomNavItem
import de.cyritor.dhbwhorb.ui.navigation.BottomNavigationBar
import de.cyritor.dhbwhorb.ui.schedule.modules.dialogs.LectureDetailsDialog
import de.cyritor.dhbwhorb.ui.schedule.modules.week.DayColumn
import de.cyritor.dhbwhorb.ui.schedule.modules.week.TimelineView
import de.cyritor.dhbwhorb.ui.schedule.modules.week.WeekNavigationBar
import de.cyritor.dhbwhorb.ui.store.collectState
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import org.koin.compose.koinInject

/**
 * One week, Monday to Friday; [initialWeek] is an ISO date of a day of that week, null for the
 * current week.
 */
@Composable
fun TimetablePage(
    initialWeek: String?,
    onSwitchTab: (BottomNavItem) -> Unit,
    modifier: Modifier = Modifier,
    store: TimetableStore = koinInject(),
) {
    // A delegated read of the store's state, so every update recomposes the page.
    val state by collectState(store)
    // Held with remember, not rememberSaveable, so an open dialog is dropped when the page leaves
    // composition or the activity is recreated.
    var selectedLecture by remember { mutableStateOf<Lecture?>(null) }

    // Keyed on initialWeek, so a new route argument reloads the data; null asks the store for the
    // current week.
    LaunchedEffect(initialWeek) { store.dispatch(TimetableIntent.LoadWeek(initialWeek)) }

    Scaffold(
        modifier = modifier,
        bottomBar = { BottomNavigationBar(selected = BottomNavItem.TIMETABLE, onNavigate = onSwitchTab) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The arrows only send intents; the store moves state.week, which the bar treats as
            // the Monday.
            WeekNavigationBar(
                monday = state.week,
                onPrevious = { store.dispatch(TimetableIntent.PreviousWeek) },
                onNext = { store.dispatch(TimetableIntent.NextWeek) },
            )
            // The error is shown above the grid rather than in place of it, so lectures already in
            // state stay visible.
            state.error?.let {
                Text(
                    text = it.toUserMessage(),
                    modifier = Modifier.padding(8.dp).testTag("timetableError"),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // 50.dp is left for TimelineView and the rest is split in five; for example,
                // 400.dp of width gives (400 - 50) / 5 = 70.dp per day.
                val dayWidth = (maxWidth - 50.dp) / 5
                // One scroll state for the whole row, so the time axis and all day columns scroll
                // together.
                Row(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    TimelineView()
                    for (offset in 0 until 5) {
                        // Offsets 0 to 4 give Monday to Friday when state.week is a Monday, so
                        // weekend lectures never get a column.
                        val day = state.week.plus(offset, DateTimeUnit.DAY)
                        DayColumn(
                            dayOfWeek = day.dayOfWeek,
                            lectures = state.lectures.filter { it.start.date == day },
                            modifier = Modifier.width(dayWidth),
                            width = dayWidth,
                            onLectureClick = { selectedLecture = it },
                            isSkeleton = state.isLoading,
                        )
                    }
                }
            }
        }
    }

    // Drawn outside the Scaffold whenever a lecture is selected; dismissing it clears the
    // selection.
    selectedLecture?.let { LectureDetailsDialog(lecture = it, onDismiss = { selectedLecture = null }) }
}
