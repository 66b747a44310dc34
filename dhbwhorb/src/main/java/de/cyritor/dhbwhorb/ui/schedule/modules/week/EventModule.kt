/*
 * Renders one lecture as a rounded, colored block in the week schedule, showing its time range,
 * name, lecturers and location, and passes taps to a callback. Times come from a shared HH:mm
 * formatter applied to the time part of the lecture's start and end. The smallFont flag switches
 * to a compact form that drops the time and lecturer lines, uses the short name, and shows the
 * location without its label. Lectures marked isTest use the theme's error color instead of
 * primary.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import de.cyritor.dhbwhorb.domain.model.Lecture
import de.cyritor.dhbwhorb.resources.Res
import de.cyritor.dhbwhorb.resources.lecturers
import de.cyritor.dhbwhorb.resources.room

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern

import org.jetbrains.compose.resources.stringResource

/**
 * The opt-in is required because byUnicodePattern is gated behind FormatStringsInDatetimeFormats;
 * the format is built once and reused for every event.
 */
@OptIn(FormatStringsInDatetimeFormats::class)
val EventTimeFormatter: DateTimeFormat<LocalTime> = LocalTime.Format {
    byUnicodePattern("HH:mm")
}
/**
 * Only the time part is formatted, so a start at 09:05 on any date yields "09:05" and seconds are
 * dropped.
 */
fun formatEventTime(dateTime: LocalDateTime): String = dateTime.time.format(EventTimeFormatter)

@Composable
@Preview
fun EventModule(
    lecture: Lecture,
    modifier: Modifier = Modifier,
    smallFont: Boolean = false,
    onClick: () -> Unit = {}
) {
    val color = if (lecture.isTest) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
    // Keyed on onClick so a new handler is created only when a different callback is passed.
    val handlePointerInput = remember(onClick) {
        PointerInputEventHandler {
            detectTapGestures(onTap = { onClick() })
        }
    }
    // The outer padding comes before background, leaving an uncolored 2dp gap at the end and
    // bottom between neighbouring blocks, while the later padding insets the text 4dp inside the
    // color; pointerInput precedes both, so taps on the gap still count.
    Column(modifier = modifier
        .fillMaxWidth()
        .testTag("eventModule_${lecture.id}")
        .pointerInput(Unit, handlePointerInput)
        .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp)
        .background(color, shape = RoundedCornerShape(4.dp))
        .padding(4.dp)) {
        // The time range appears only in the full form.
        if (!smallFont) {
            Text(
                style = MaterialTheme.typography.labelSmall,
                text = "${formatEventTime(lecture.start)} - ${formatEventTime(lecture.end)}",
                overflow = TextOverflow.Clip,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        // A middle ellipsis keeps both the start and the end of a long name visible.
        Text(
            style = if (smallFont) MaterialTheme.typography.labelSmall else MaterialTheme.typography.bodySmall,
            text = if (smallFont) lecture.shortName else lecture.displayName,
            overflow = TextOverflow.MiddleEllipsis,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimary
        )
        // Names are joined with ", ", so ["A", "B"] becomes "<label>: A, B"; the line is skipped
        // when the list is empty or the compact form is used.
        if (lecture.lecturers.isNotEmpty() && !smallFont) {
            Text(
                style = MaterialTheme.typography.labelSmall,
                text = "${stringResource(Res.string.lecturers)}: ${lecture.lecturers.joinToString(separator = ", ")}",
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        // The location shows in both forms, but carries the room label only in the full form.
        if (lecture.location.isNotEmpty()) {
            Text(
                style = MaterialTheme.typography.labelSmall,
                text = if (smallFont) lecture.location else "${stringResource(Res.string.room)}: ${lecture.location}",
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
