/*
 * Tests settings: every intent is persisted and read back by a fresh graph, and the rendered app's
 * background follows the theme mode. It also checks that the notification card's check-now button
 * reports success, or the error once the portal is stopped.
 */
package de.cyritor.dhbwhorb

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.storage.preferences.AppSettings
import de.cyritor.dhbwhorb.data.storage.preferences.ThemeMode
import de.cyritor.dhbwhorb.presentation.settings.SettingsIntent
import de.cyritor.dhbwhorb.presentation.settings.SettingsStore
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsCallbacks
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsCard
import de.cyritor.dhbwhorb.ui.settings.NotificationSettingsState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class SettingsTest {
    @Test
    fun `every setting survives a restart`() = TestEnvironment().use { env ->
        val store = env.start().get<SettingsStore>()
        // One intent per field, so a setting held in memory but never written would fail the
        // restart comparison.
        listOf(
            SettingsIntent.ThemeModeChanged(ThemeMode.DARK),
            SettingsIntent.MaterialYouChanged(true),
            SettingsIntent.SeedColorChanged(0xFF1565C0.toInt()),
            SettingsIntent.NotificationsChanged(true),
            SettingsIntent.LectureAlertsChanged(true),
            SettingsIntent.ReminderLeadChanged(15),
        ).forEach(store::dispatch)

        // The intent carries the seed as an Int, which is negative for this alpha, while
        // AppSettings holds the positive Long.
        val expected = AppSettings(ThemeMode.DARK, 0xFF1565C0, true, true, true, 15)
        assertEquals(expected, store.state.value)
        assertEquals(expected, env.start(restart = true).get<SettingsStore>().state.value)
    }

    @Test
    fun `the app's colours follow the theme mode`() = TestEnvironment().use { env ->
        val store = env.start().get<SettingsStore>()
        runComposeUiTest {
            setContent { App() }
            awaitTag("loginForm")
            store.dispatch(SettingsIntent.ThemeModeChanged(ThemeMode.DARK))
            // One pixel with luminance under 0.5 counts as dark; waitUntil polls because the new
            // theme reaches the screen only after recomposition.
            waitUntil(timeoutMillis = 5_000) { backgroundLuminance() < 0.5f }
            store.dispatch(SettingsIntent.ThemeModeChanged(ThemeMode.LIGHT))
            waitUntil(timeoutMillis = 5_000) { backgroundLuminance() > 0.5f }
        }
    }

    @Test
    fun `check now reports a completed check, or the error while the portal is down`() = TestEnvironment().use { env ->
        runBlocking { env.start().get<DualisClient>().login(USERNAME, PASSWORD) }
        runComposeUiTest {
            // The card gets only default state and callbacks, so the check result has to come from
            // the card's own wiring.
            setContent { NotificationSettingsCard(NotificationSettingsState(), NotificationSettingsCallbacks()) }
            onNodeWithTag("checkNowButton").performClick()
            awaitTag("checkResult")
            onNodeWithTag("checkResult").assertTextEquals("✅ Check completed")

            env.stub.stop()
            onNodeWithTag("checkNowButton").performClick()
            // Matched as a substring, since the text after the prefix comes from the error.
            awaitText("❌ Error: ")
        }
    }

    private fun ComposeUiTest.backgroundLuminance(): Float {
        val pixels = onNodeWithTag("appContainer").captureToImage().toPixelMap()
        // Samples one pixel near the top-left corner of appContainer as its background colour.
        return pixels[1, 1].luminance()
    }
}
