/*
 * Draws the week header: a back arrow, the Monday to Friday range as text, and a forward arrow. It
 * holds no state. The caller supplies the Monday and reacts to the two clicks.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.cyritor.dhbwhorb.ui.schedule.modules.dialogs.DateFormatter
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format
import kotlinx.datetime.plus

/**
 * The shown week, Monday to Friday, between arrows to the previous and next week.
 */
@Composable
fun WeekNavigationBar(monday: LocalDate, onPrevious: () -> Unit, onNext: () -> Unit) {
    // SpaceBetween pins the arrows to the edges and keeps the label between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon lambdas come from WeekNavigationBarIcons, so the same content instance is
        // passed on every recomposition.
        IconButton(
            onClick = onPrevious,
            modifier = Modifier.testTag("previousWeekButton"),
            content = WeekNavigationBarIcons.previousWeekIcon,
        )
        // The end date is monday plus four days, the Friday; if monday is not actually a Monday,
        // the label still spans five days starting from it.
        Text(
            text = "${monday.format(DateFormatter)} – ${monday.plus(4, DateTimeUnit.DAY).format(DateFormatter)}",
            modifier = Modifier.testTag("weekLabel"),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground,
        )
        IconButton(
            onClick = onNext,
            modifier = Modifier.testTag("nextWeekButton"),
            content = WeekNavigationBarIcons.nextWeekIcon,
        )
    }
}
