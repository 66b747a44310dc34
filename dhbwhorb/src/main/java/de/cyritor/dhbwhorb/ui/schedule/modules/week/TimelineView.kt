/*
 * Draws a 50dp-wide vertical time axis: a fixed top gap, then one top-aligned, zero-padded "HH:00"
 * label per hour, each in a box of the same height, so label tops fall at hour boundaries.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Total height is 37dp plus one hourHeight box per hour; the defaults give 11 boxes of 80dp, so
 * 917dp.
 */
@Composable
fun TimelineView(startHour: Int = 8, endHour: Int = 18, hourHeight: Float = 80f, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.width(50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed top offset before the first hour label
        Spacer(modifier = Modifier.height(37.dp))
        // The range is inclusive, so endHour gets its own box; if startHour exceeds endHour, only
        // the spacer is drawn.
        for (h in startHour..endHour) {
            Box(
                modifier = Modifier.height(hourHeight.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Pads single-digit hours to two digits: 8 becomes "08:00", while 13 stays
                // "13:00".
                val timeText = if (h < 10) "0$h:00" else "$h:00"
                Text(
                    text = timeText,
                    modifier = Modifier.padding(end = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
