/*
 * Draws one day of the weekly schedule as a vertical column: a centered day-name header, a
 * divider, then a stack of fixed-height hour rows with faint grid lines. Over those rows it places
 * each lecture, or three placeholder events while loading, using a top padding proportional to its
 * start time. Both the rows and the events use the timeline's startHour as zero and hourHeight dp
 * per hour, so they line up. The column width decides both the short or long header name and the
 * compact event style.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.domain.model.Lecture
import de.cyritor.dhbwhorb.ui.components.EventSkeleton
import kotlinx.datetime.DayOfWeek

/**
 * Renders a column for a specific day of the week.
 */
@Composable
fun DayColumn(
    dayOfWeek: DayOfWeek,
    lectures: List<Lecture>,
    timeline: DayColumnTimeline = DayColumnTimeline(),
    modifier: Modifier = Modifier,
    width: Dp,
    onLectureClick: (Lecture) -> Unit = {},
    isSkeleton: Boolean = false
) {
    // startHour is the zero point of every vertical offset below, and hourHeight is a plain number
    // turned into dp, so one hour of schedule takes hourHeight dp.
    val startHour = timeline.startHour
    val endHour = timeline.endHour
    val hourHeight = timeline.hourHeight

    // Depending on the allotted width for this column, we might want to display a shorter day name
    val showShortNames = width <= 100.dp
    // The header switches to short names at 100 dp or less, while events only go compact below 100
    // dp, so at exactly 100 dp the header is short but events keep the normal style.
    val dayName = getDayName(dayOfWeek, showShortNames)

    Column(
        modifier = modifier
    ) {
        Text(
            text = dayName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .testTag("dayColumnHeader_$dayOfWeek"),
            style = MaterialTheme.typography.titleMedium, // Smaller text
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center
        )

        HorizontalDivider(modifier = Modifier.padding(bottom = 4.dp))

        // Timeline container for this day
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Background hour cells for the grid lines
            Column {
                // Let's render rows from startHour to endHour
                for (hour in startHour..endHour) {
                    // The range startHour..endHour is inclusive, so there are endHour - startHour
                    // + 1 rows; for example 8..18 gives 11 rows, the last one covering the hour
                    // that begins at endHour.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(hourHeight.dp)
                    ) {
                        // Draw thin line at the top of this hour block
                        HorizontalDivider(
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
                        )
                    }
                }
            }

            // Draw lectures absolute on top of background cells
            Box(modifier = Modifier.fillMaxWidth()) {
                // In skeleton mode the lectures list is ignored and three fixed placeholder events
                // are drawn instead.
                if (isSkeleton) {
                    // Ignoriere die given lectures und zeichne Fake-Events
                    val fakeOffsets = listOf(
                        Pair(8.5f, 1.5f),
                        Pair(11.0f, 2.0f),
                        Pair(14.0f, 1.0f)
                    )

                    fakeOffsets.forEach { (startH, durH) ->
                        val offsetFromStart = startH - startHour
                        // With startHour 8 and hourHeight 60, the placeholder at 8.5 h gets a 30
                        // dp top padding and a 90 dp height.
                        val topOffset = (offsetFromStart * hourHeight).dp
                        val heightDp = (durH * hourHeight).dp

                        Box(
                            modifier = Modifier
                                .padding(top = topOffset)
                                .height(heightDp)
                                .fillMaxWidth()
                                .testTag("dayColumnSkeletonEvent")
                        ) {
                            EventSkeleton(
                                modifier = Modifier
                                    .padding(2.dp)
                                    .height(heightDp),
                                isCompact = width < 100.dp
                            )
                        }
                    }
                } else {
                    // Each lecture is its own Box inside the same parent, anchored at the top and
                    // separated only by its top padding, so lectures that overlap in time draw
                    // over one another in list order.
                    lectures.forEach { lecture ->
                        // Calculate offset from top of grid (start of `startHour`); a lecture that starts
                        // earlier is cut at the top of the grid.
                        val lectureStartMinutes = maxOf(lecture.start.hour * 60 + lecture.start.minute, startHour * 60)
                        // Only the start is clamped to the grid; an end after endHour is not
                        // clamped, so the block reaches below the last hour row.
                        val lectureEndMinutes = lecture.end.hour * 60 + lecture.end.minute

                        val startHourMinutes = startHour * 60
                        // Because of the clamp this offset is never negative; a 7:30–9:15 lecture
                        // with startHour 8 gets offset 0 and a 75-minute duration.
                        val relativeOffsetMinutes = lectureStartMinutes - startHourMinutes

                        val durationMinutes = lectureEndMinutes - lectureStartMinutes

                        // For a lecture from 10:15 to 11:45 with startHour 8 and hourHeight 60:
                        // the offset is 135 minutes, giving 135 dp, and the duration is 90
                        // minutes, giving 90 dp.
                        val topOffset = (relativeOffsetMinutes / 60f) * hourHeight
                        val calculatedHeight = (durationMinutes / 60f) * hourHeight

                        Box(
                            modifier = Modifier
                                .padding(top = topOffset.dp)
                                .height(calculatedHeight.dp)
                                .fillMaxWidth()
                                .testTag("dayColumnLecture_${lecture.id}")
                        ) {
                            // The click callback is wrapped here so the caller receives the
                            // lecture that was tapped.
                            EventModule(
                                lecture = lecture,
                                modifier = Modifier
                                    .padding(2.dp) // Small margin to reveal grid lines underneath
                                    .height(calculatedHeight.dp),
                                smallFont = width < 100.dp,
                                onClick = { onLectureClick(lecture) }
                            )
                        }
                    }
                }
            }
        }
    }
}
