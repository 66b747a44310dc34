/*
 * Settings card for notifications: two switches, a row of reminder lead-time chips, and a Check
 * now button that runs the lecture change monitor on demand. Switch and chip values come from
 * state, and changes go out through callbacks. Only the manual check's busy flag and result text
 * live in this composable.
 */
package de.cyritor.dhbwhorb.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.services.notifications.LectureChangeMonitor
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Lead times in minutes, where 0 is labelled Off; if state.reminderLeadMinutes holds any other
 * value, no chip appears selected.
 */
private val ReminderLeads = listOf(0, 5, 10, 15, 30)

@Composable
fun NotificationSettingsCard(
    state: NotificationSettingsState,
    callbacks: NotificationSettingsCallbacks,
    monitor: LectureChangeMonitor = koinInject(),
) {
    // Tied to this composable, so leaving the screen cancels a check that is still running.
    val scope = rememberCoroutineScope()
    // Plain remember, so the last result and the busy flag reset when the card leaves composition.
    val checkResult = remember { mutableStateOf<String?>(null) }
    val isCheckingChanges = remember { mutableStateOf(false) }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Notifications", style = MaterialTheme.typography.titleMedium)
            SwitchRow("Notifications", state.notificationsEnabled, "notificationsSwitch", callbacks.onNotificationsEnabledChange)
            // Unlike the first switch, this change goes through runLectureAlertToggle rather than
            // straight to the callback.
            SwitchRow("Lecture change alerts", state.lectureAlertsEnabled, "lectureAlertsSwitch") {
                runLectureAlertToggle(callbacks.onLectureAlertsEnabledChange, it)
            }
            Text("Remind me before a lecture")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ReminderLeads.forEach { minutes ->
                    FilterChip(
                        selected = minutes == state.reminderLeadMinutes,
                        onClick = { callbacks.onReminderLeadChange(minutes) },
                        label = { Text(if (minutes == 0) "Off" else "$minutes min") },
                        modifier = Modifier.testTag("reminderLead_$minutes"),
                    )
                }
            }
            // The busy flag is set in the click handler itself, before the coroutine starts, so
            // the button is disabled on the next frame and a second tap cannot start another
            // check. This code never clears the flag; it hands the holder to runManualCheck along
            // with monitor::check.
            Button(
                onClick = {
                    isCheckingChanges.value = true
                    scope.launch { runManualCheck(monitor::check, checkResult, isCheckingChanges) }
                },
                enabled = !isCheckingChanges.value,
                modifier = Modifier.testTag("checkNowButton"),
            ) {
                Text("Check now")
            }
            // Shown once a result string has been set, and stays until it is replaced.
            checkResult.value?.let { Text(it, modifier = Modifier.testTag("checkResult")) }
        }
    }
}

/**
 * Label and switch share one row; weight(1f) on the label pushes the switch to the end, and tag
 * names the switch for tests.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.testTag(tag))
    }
}
