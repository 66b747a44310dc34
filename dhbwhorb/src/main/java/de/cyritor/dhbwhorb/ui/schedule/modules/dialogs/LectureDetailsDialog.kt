/*
 * Renders a modal dialog with a lecture's subject, date, start and end times, rooms, lecturers and
 * a test-exam banner. LectureDetailsDialog wraps an AlertDialog whose body is
 * LectureDetailsContent, a scrollable column that calls one small composable per section. The
 * location, lecturer and test-exam sections each return early when they have nothing to show, and
 * each adds its own trailing spacer only when it renders. DetailRow draws every label/value pair,
 * and the shared DateFormatter and TimeFormatter turn the lecture's start and end into text. Test
 * tags on the dialog, the close button and the optional sections let UI tests find them.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.cyritor.dhbwhorb.domain.model.Lecture
import de.cyritor.dhbwhorb.resources.Res
import de.cyritor.dhbwhorb.resources.date
import de.cyritor.dhbwhorb.resources.end_time
import de.cyritor.dhbwhorb.resources.lecture_details
import de.cyritor.dhbwhorb.resources.lecturer
import de.cyritor.dhbwhorb.resources.lecturers
import de.cyritor.dhbwhorb.resources.room
import de.cyritor.dhbwhorb.resources.rooms
import de.cyritor.dhbwhorb.resources.start_time
import de.cyritor.dhbwhorb.resources.subject
import de.cyritor.dhbwhorb.resources.test_exam

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern

import org.jetbrains.compose.resources.stringResource

/**
 * Modal dialog displaying full [lecture] details, including date, time, room(s),
 * lecturer(s), and an optional test-exam warning banner.
 *
 * @param lecture The [Lecture] domain object whose metadata is shown.
 * @param onDismiss Called when the dialog is dismissed.
 */
@Composable
fun LectureDetailsDialog(
    lecture: Lecture,
    onDismiss: () -> Unit
) {
    // The haptic handle is read here in composable scope because a composition local cannot be
    // read inside the non-composable onClick lambda below.
    val haptic = LocalHapticFeedback.current
    // Tapping outside or pressing back goes through onDismissRequest with no haptic, while the
    // close button dismisses and then gives confirm feedback.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    haptic.performHapticFeedback(HapticFeedbackType.Confirm)
                },
                modifier = Modifier.testTag("lectureDetailsCloseButton")
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null
                )
            }
        },
        modifier = Modifier.testTag("lectureDetailsDialog"),
        title = {
            Text(text = stringResource(Res.string.lecture_details))
        },
        text = {
            LectureDetailsContent(
                lecture = lecture
            )
        }
    )
}

@Composable
private fun LectureDetailsContent(
    lecture: Lecture
) {
    // Vertical scrolling keeps a long lecturer list or location string from pushing the dialog
    // past the screen height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        DetailRow(
            label = stringResource(Res.string.subject),
            value = lecture.displayName,
            valueTestTag = "lectureDetailsSubjectValue"
        )

        // A spacer, divider and spacer set the subject apart from the date and time details below
        // it.
        Spacer(modifier = Modifier.height(12.dp))
        HorizontalDivider()
        Spacer(modifier = Modifier.height(12.dp))

        // The date comes only from the start timestamp, and the end's date is not shown.
        DetailRow(
            label = stringResource(Res.string.date),
            value = lecture.start.date.format(DateFormatter)
        )

        Spacer(modifier = Modifier.height(8.dp))

        LectureTimeRange(lecture)

        Spacer(modifier = Modifier.height(8.dp))

        // These three sections may emit nothing, so the column ends right after the time row for a
        // plain lecture with no data.
        LectureLocationRow(lecture)

        LectureLecturersRow(lecture)

        LectureTestExamBanner(lecture)
    }
}

@Composable
private fun LectureTimeRange(lecture: Lecture) {
    // Both columns get weight 1, so start and end time split the row width equally around the 16dp
    // gap.
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            DetailRow(
                label = stringResource(Res.string.start_time),
                value = lecture.start.time.format(TimeFormatter)
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            DetailRow(
                label = stringResource(Res.string.end_time),
                value = lecture.end.time.format(TimeFormatter)
            )
        }
    }
}

@Composable
private fun LectureLocationRow(lecture: Lecture) {
    // Show location only when available.
    if (lecture.location.isEmpty()) return

    Column(
        modifier = Modifier.testTag("lectureLocationRow")
    ) {
        // The label is plural exactly when the location contains at least one comma: "A101, B202"
        // has one comma, so 1 + 1 = 2 > 1 and the plural label is used, while "A101" gives 0 + 1 =
        // 1 and the singular label.
        val isMultiple = lecture.location.count { it == ',' } + 1 > 1
        DetailRow(
            // Multiple rooms use plural resource, single room uses singular resource.
            label = if (isMultiple) stringResource(Res.string.rooms) else stringResource(Res.string.room),
            value = lecture.location
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun LectureLecturersRow(lecture: Lecture) {
    // Show lecturers only when there is meaningful data besides placeholder values.
    val showLecturers = lecture.lecturers.any { it != "Unknown" }
    // An empty list makes any() false, so the section is hidden, as it is when every entry is
    // "Unknown". For ["Unknown", "Dr X"] the section shows both names.
    if (!showLecturers) return

    Column(
        modifier = Modifier.testTag("lectureLecturersRow")
    ) {
        // The plural choice counts every entry, including "Unknown" ones, so the two-entry example
        // above gets the plural label.
        DetailRow(
            label = if (lecture.lecturers.size > 1) {
                stringResource(Res.string.lecturers)
            } else {
                stringResource(Res.string.lecturer)
            },
            value = lecture.lecturers.joinToString("\n")
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun LectureTestExamBanner(lecture: Lecture) {
    // Only lectures marked as tests get the warning banner.
    if (!lecture.isTest) return

    // The banner gets a larger gap of 12dp, added on top of any 8dp spacer left by the section
    // above it.
    Spacer(modifier = Modifier.height(12.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("lectureTestExamBanner")
            .background(
                color = MaterialTheme.colorScheme.errorContainer,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
    ) {
        Text(
            text = "⚠️ ${stringResource(Res.string.test_exam)}",
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The label is drawn in a smaller, muted style above the value, and only the value can carry a
 * test tag.
 */
@Composable
private fun DetailRow(label: String, value: String, valueTestTag: String? = null) {
    Column {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = value,
            modifier = if (valueTestTag != null) Modifier.testTag(valueTestTag) else Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * byUnicodePattern needs this opt-in. The pattern gives a zero-padded day and month separated by
 * dots, followed by a four-digit year.
 */
@OptIn(FormatStringsInDatetimeFormats::class)
val DateFormatter: DateTimeFormat<LocalDate> = LocalDate.Format {
    byUnicodePattern("dd.MM.yyyy")
}

@OptIn(FormatStringsInDatetimeFormats::class)
val TimeFormatter: DateTimeFormat<LocalTime> = LocalTime.Format {
    // The pattern gives 24-hour time with zero-padded hours and minutes, so 9:30 in the morning
    // becomes "09:30" and 2:05 in the afternoon becomes "14:05".
    byUnicodePattern("HH:mm")
}
