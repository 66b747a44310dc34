/*
 * Shows the settings screen: a scaffold with the bottom navigation bar around a scrollable column
 * holding a title and cards for design, notification and help options. Current values come from a
 * SettingsStore as collected state, and each change a card reports goes back to the store as a
 * SettingsIntent through dispatch. The cards keep none of these values themselves; they show what
 * the store's state holds. Navigation and logout are handed up to the caller through callbacks.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.data.storage.preferences.ThemeMode
import de.cyritor.dhbwhorb.presentation.settings.SettingsIntent
import de.cyritor.dhbwhorb.presentation.settings.SettingsStore
import de.cyritor.dhbwhorb.resources.Res
import de.cyritor.dhbwhorb.resources.settings_title
import de.cyritor.dhbwhorb.ui.navigation.BottomNavItem
import de.cyritor.dhbwhorb.ui.navigation.BottomNavigationBar
import de.cyritor.dhbwhorb.ui.settings.DesignSelectionCard
import de.cyritor.dhbwhorb.ui.settings.HelpSelectionCard
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsCallbacks
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsCard
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsState
import de.cyritor.dhbwhorb.ui.store.collectState
import de.cyritor.dhbwhorb.util.isMobilePlatform
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * The store defaults to the instance Koin injects, so a caller can supply its own. Both callbacks
 * default to no-ops.
 */
@Preview
@Composable
fun SettingsPage(
    onNavigate: (BottomNavItem) -> Unit = {},
    onLogout: () -> Unit = {},
    modifier: Modifier = Modifier,
    store: SettingsStore = koinInject()
) {
    // Delegated property: every read of settings below takes the latest collected state, so a new
    // state from the store recomposes the fields read here.
    val settings by collectState(store)

    // Status bar padding is added only when isMobilePlatform reports true; otherwise the caller's
    // modifier is used unchanged. The scaffold's padding values go to the Box so content stays
    // clear of the bottom bar.
    Scaffold(
        modifier = if (isMobilePlatform()) modifier.statusBarsPadding() else modifier,
        bottomBar = { BottomNavigationBar(selected = BottomNavItem.SETTINGS, onNavigate = onNavigate) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The scroll state is remembered so the scroll position survives recomposition.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The test tag lets UI tests find the page title.
                Text(
                    style = MaterialTheme.typography.headlineLargeEmphasized,
                    fontWeight = FontWeight.Bold,
                    text = stringResource(Res.string.settings_title),
                    modifier = Modifier
                        .testTag("settingsPageTitle")
                        .padding(bottom = 24.dp)
                )
                // Each callback is wrapped in remember keyed on store, so the same lambda is
                // reused across recompositions and rebuilt only when a different store is passed.
                // The seed color is held as a number: toInt turns it into a Color for display, and
                // toArgb turns the picked Color back into an ARGB int for the intent.
                DesignSelectionCard(
                    themeMode = settings.themeMode,
                    onThemeModeChanged = remember(store) { { store.dispatch(SettingsIntent.ThemeModeChanged(it)) } },
                    materialYouEnabled = settings.materialYouEnabled,
                    onMaterialYouChanged = remember(store) { { store.dispatch(SettingsIntent.MaterialYouChanged(it)) } },
                    seedColor = Color(settings.seedColor.toInt()),
                    onSeedColorChanged = remember(store) { { store.dispatch(SettingsIntent.SeedColorChanged(it.toArgb())) } }
                )
                // A new NotificationSettingsState is built on each recomposition from three fields
                // of the current settings. The callbacks reuse the remembered lambdas in the same
                // way as the design card.
                NotificationSettingsCard(
                    state = NotificationSettingsState(
                        notificationsEnabled = settings.notificationsEnabled,
                        lectureAlertsEnabled = settings.lectureAlertsEnabled,
                        reminderLeadMinutes = settings.reminderLeadMinutes
                    ),
                    callbacks = NotificationSettingsCallbacks(
                        onNotificationsEnabledChange = remember(store) { { store.dispatch(SettingsIntent.NotificationsChanged(it)) } },
                        onLectureAlertsEnabledChange = remember(store) { { store.dispatch(SettingsIntent.LectureAlertsChanged(it)) } },
                        onReminderLeadChange = remember(store) { { store.dispatch(SettingsIntent.ReminderLeadChanged(it)) } }
                    )
                )
                // The caller's onLogout is passed through unchanged, along with a fixed true
                // argument.
                HelpSelectionCard(
                    onLogout,
                    true
                )
            }
        }
    }
}
