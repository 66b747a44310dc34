/*
 * Shows the Dualis documents list above the shared bottom bar, driven by a DocumentsStore. The
 * page dispatches Load when it enters composition and then renders whatever state the store
 * publishes. That state appears as an optional message line followed by a spinner, an error or the
 * document list.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.presentation.documents.DocumentsIntent
import de.cyritor.dhbwhorb.presentation.documents.DocumentsStore
import de.cyritor.dhbwhorb.ui.error.toUserMessage
import de.cyritor.dhbwhorb.ui.navigation.BottomNavItem
import de.cyritor.dhbwhorb.ui.navigation.BottomNavigationBar
import de.cyritor.dhbwhorb.ui.store.collectState
import org.koin.compose.koinInject

@Composable
fun DocumentsPage(
    onSwitchTab: (BottomNavItem) -> Unit,
    modifier: Modifier = Modifier,
    store: DocumentsStore = koinInject(),
) {
    // A delegated read of the store's state, so each new state recomposes the page.
    val state by collectState(store)

    // Keyed on Unit, so Load runs once per entry into composition and not on every recomposition;
    // coming back to the tab dispatches it again.
    LaunchedEffect(Unit) { store.dispatch(DocumentsIntent.Load) }

    Scaffold(
        modifier = modifier,
        bottomBar = { BottomNavigationBar(selected = BottomNavItem.DOCUMENTS, onNavigate = onSwitchTab) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues), horizontalAlignment = Alignment.CenterHorizontally) {
            // The message sits above all three branches, so it stays visible while loading or on
            // error.
            state.message?.let {
                Text(text = it, modifier = Modifier.padding(8.dp).testTag("documentsMessage"))
            }
            val error = state.error
            // Branch order sets precedence: isLoading hides any error, and the list shows only
            // when neither applies.
            when {
                state.isLoading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                error != null -> Text(
                    text = error.toUserMessage(),
                    modifier = Modifier.padding(16.dp).testTag("documentsError"),
                    color = MaterialTheme.colorScheme.error,
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Every row is built through DocumentItemContent from the same docs, store and
                    // state snapshot; an empty list draws no rows and no placeholder text.
                    val docs = state.documents
                    val content = DocumentItemContent(docs, store, state)
                    // No key is given, so rows are matched to items by position when the list
                    // changes.
                    items(count = docs.size, contentType = ItemContentTypeAt(ItemsDefaultKey, docs)) { index ->
                        content(this, index)
                    }
                }
            }
        }
    }
}
