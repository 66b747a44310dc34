/*
 * Shows one Dualis document as a card with its name, its date, an optional progress bar and Open
 * and Save buttons. The caller owns the download state and passes it in as isDownloading. That
 * flag both shows the bar and disables both buttons, so neither action can start again while it is
 * true.
 */
package de.cyritor.dhbwhorb.ui.documents.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.data.dualis.models.DualisDocument

@Composable
fun DocumentCard(
    document: DualisDocument,
    onOpen: () -> Unit,
    onSave: (DualisDocument) -> Unit,
    isDownloading: Boolean,
) {
    // Every test tag here embeds document.id, so ids must be unique on a screen for a test to find
    // a single card.
    Card(modifier = Modifier.fillMaxWidth().testTag("documentCard_${document.id}")) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(document.name, style = MaterialTheme.typography.titleMedium)
            Text(document.date, style = MaterialTheme.typography.bodySmall)
            if (isDownloading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().testTag("documentDownloading_${document.id}"))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // onOpen takes no argument, so the caller has to bind the document itself; onSave
                // instead receives this card's document.
                OutlinedButton(onClick = onOpen, enabled = !isDownloading, modifier = Modifier.testTag("documentOpen_${document.id}")) {
                    Text("Open")
                }
                // Both buttons read the same isDownloading flag, so they are always enabled or
                // disabled together.
                OutlinedButton(
                    onClick = { onSave(document) },
                    enabled = !isDownloading,
                    modifier = Modifier.testTag("documentSave_${document.id}"),
                ) {
                    Text("Save")
                }
            }
        }
    }
}
