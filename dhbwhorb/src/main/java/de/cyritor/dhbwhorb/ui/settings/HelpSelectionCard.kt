/*
 * Settings card with a fixed help text and an optional logout button. Whether the button shows,
 * and what logging out does, both come from the caller.
 */
package de.cyritor.dhbwhorb.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun HelpSelectionCard(onLogout: () -> Unit, showLogout: Boolean) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Help", style = MaterialTheme.typography.titleMedium)
            // The help text is hard-coded here rather than read from the string resources.
            Text(
                "The app shows your timetable, grades and documents from Dualis. " +
                    "Log in with your DHBW e-mail address and your Dualis password.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // Without showLogout the card has no interactive element, and onLogout is never
            // called.
            if (showLogout) {
                Button(onClick = onLogout, modifier = Modifier.testTag("logoutButton")) { Text("Logout") }
            }
        }
    }
}
