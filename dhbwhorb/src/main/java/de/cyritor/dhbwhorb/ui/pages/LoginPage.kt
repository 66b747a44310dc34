/*
 * Lays out the login screen: the app title, an optional session-expired hint and the login form
 * below them. All input and submission happen inside LoginForm; this page only decides whether to
 * show the hint.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.ui.auth.LoginForm

/**
 * [reLoginRequired]: the saved session could not be restored.
 */
@Composable
fun LoginPage(reLoginRequired: Boolean) {
    // Width is capped at 480.dp so the form does not stretch on wide screens; the Column does not
    // centre itself, so its parent has to.
    Column(
        modifier = Modifier.widthIn(max = 480.dp).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "DHBW Horb",
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // The red hint appears only when reLoginRequired is true; otherwise the form follows the
        // title directly.
        if (reLoginRequired) {
            Text(
                text = "Your session has expired, please log in again.",
                modifier = Modifier.padding(top = 8.dp).testTag("reLoginHint"),
                color = MaterialTheme.colorScheme.error,
            )
        }
        LoginForm()
    }
}
