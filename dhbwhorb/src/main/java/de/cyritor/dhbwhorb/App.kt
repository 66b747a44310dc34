/*
 * Builds the root Compose screen. It takes the app, auth and settings stores from Koin, starts the
 * app and settings stores once, and turns their state into a theme and a choice of screen.
 * Settings state decides dark mode, dynamic color and the seed color, which feed both a
 * composition local and the theme. App state picks one of three screens: a spinner while
 * restoring, the login page when not logged in, and otherwise the navigation host. A LoggedIn
 * effect from the auth store is passed on to the app store as an intent.
 */
package de.cyritor.dhbwhorb

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import de.cyritor.dhbwhorb.data.storage.preferences.ThemeMode
import de.cyritor.dhbwhorb.presentation.app.AppIntent
import de.cyritor.dhbwhorb.presentation.app.AppStore
import de.cyritor.dhbwhorb.presentation.auth.AuthEffect
import de.cyritor.dhbwhorb.presentation.auth.AuthStore
import de.cyritor.dhbwhorb.presentation.settings.SettingsIntent
import de.cyritor.dhbwhorb.presentation.settings.SettingsStore
import de.cyritor.dhbwhorb.ui.navigation.DhbwNavHost
import de.cyritor.dhbwhorb.ui.pages.LoginPage
import de.cyritor.dhbwhorb.ui.store.HandleEffects
import de.cyritor.dhbwhorb.ui.store.collectState
import de.cyritor.dhbwhorb.ui.theme.DHBWHorbTheme
import de.cyritor.dhbwhorb.ui.theme.LocalThemePrefs
import de.cyritor.dhbwhorb.ui.theme.ThemePreferences
import org.koin.compose.koinInject

@Composable
fun App(navController: NavHostController = rememberNavController()) {
    val appStore = koinInject<AppStore>()
    // The auth store's state is never collected here; only its effects are handled below.
    val authStore = koinInject<AuthStore>()

    val settingsStore = koinInject<SettingsStore>()
    val appState by collectState(appStore)
    val settings by collectState(settingsStore)

    // Keyed on Unit, so the Started and Load intents go out once when App enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        appStore.dispatch(AppIntent.Started)
        settingsStore.dispatch(SettingsIntent.Load)
    }

    // Links the two stores: a LoggedIn effect from auth becomes AppIntent.LoggedIn on the app
    // store, which owns the logged-in flag this screen reads.
    HandleEffects(authStore) { effect ->
        when (effect) {
            AuthEffect.LoggedIn -> appStore.dispatch(AppIntent.LoggedIn)
        }
    }

    // SYSTEM reads the device setting during composition, so the theme follows it when it changes;
    // LIGHT and DARK ignore the device.
    val isDark = when (settings.themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    // The stored seed is narrowed to Int and read as packed ARGB, so 0xFF0000FF gives opaque blue.
    val seedColor = Color(settings.seedColor.toInt())

    // The local and DHBWHorbTheme get the same isDark and materialYouEnabled values, so children
    // that read LocalThemePrefs match the theme in use.
    CompositionLocalProvider(
        LocalThemePrefs provides ThemePreferences(
            darkMode = isDark,
            useMaterialYou = settings.materialYouEnabled,
        ),
    ) {
        DHBWHorbTheme(
            darkMode = isDark,
            dynamicColor = settings.materialYouEnabled,
            seedColor = seedColor,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .testTag("appContainer"),
            ) {
                // The order of these checks matters: isRestoring comes first, so the spinner shows
                // whatever isLoggedIn holds.
                when {
                    appState.isRestoring -> Box(
                        Modifier
                            .fillMaxSize()
                            .testTag("appRestoring"),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }

                    !appState.isLoggedIn -> Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .safeContentPadding(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        LoginPage(reLoginRequired = appState.reLoginRequired)
                    }

                    else -> DhbwNavHost(
                        navController = navController,
                        onLogout = { appStore.dispatch(AppIntent.LogoutRequested) },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 16.dp),
                    )
                }
            }
        }
    }
}
