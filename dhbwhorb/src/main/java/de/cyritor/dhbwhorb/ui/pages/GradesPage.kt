/*
 * Lists module grades from a GradesStore above the shared bottom bar. Entering composition
 * dispatches Load. After that the page only mirrors the store's state as a spinner, an error text,
 * or one row per grade with the module name and the grade on the right.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.presentation.grades.GradesIntent
import de.cyritor.dhbwhorb.presentation.grades.GradesStore
import de.cyritor.dhbwhorb.ui.error.toUserMessage
import de.cyritor.dhbwhorb.ui.navigation.BottomNavItem
import de.cyritor.dhbwhorb.ui.navigation.BottomNavigationBar
import de.cyritor.dhbwhorb.ui.store.collectState
import org.koin.compose.koinInject

@Composable
fun GradesPage(
    onSwitchTab: (BottomNavItem) -> Unit,
    modifier: Modifier = Modifier,
    store: GradesStore = koinInject(),
) {
    // Reading state through the delegate makes every store update recompose the page.
    val state by collectState(store)

    // With a Unit key, Load is sent once each time the page enters composition.
    LaunchedEffect(Unit) { store.dispatch(GradesIntent.Load) }

    Scaffold(
        modifier = modifier,
        bottomBar = { BottomNavigationBar(selected = BottomNavItem.GRADES, onNavigate = onSwitchTab) },
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopCenter) {
            val error = state.error
            // isLoading wins over error, so no error is shown while loading even if one is set.
            when {
                state.isLoading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                error != null -> Text(
                    text = error.toUserMessage(),
                    modifier = Modifier.padding(16.dp).testTag("gradesError"),
                    color = MaterialTheme.colorScheme.error,
                )
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // No key is passed, so rows are tied to list positions, and an empty list
                    // leaves the page blank. grade.grade is shown exactly as given, with no
                    // formatting.
                    items(state.grades) { grade ->
                        ListItem(
                            headlineContent = { Text(grade.module) },
                            trailingContent = {
                                Text(grade.grade, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            },
                        )
                    }
                }
            }
        }
    }
}
