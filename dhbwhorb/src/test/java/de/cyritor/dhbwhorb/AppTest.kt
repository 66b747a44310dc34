/*
 * End-to-end UI tests of App against the portal served by TestEnvironment. They cover a wrong then
 * a right password, tab switching, session restore after a restart, logout, a changed portal
 * password, and the purge of saved credentials once the install marker leaves the settings file.
 * Each test owns a TestEnvironment, so its data and home directory are thrown away afterwards.
 */
package de.cyritor.dhbwhorb

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import de.cyritor.dhbwhorb.data.storage.credentials.Credentials
import de.cyritor.dhbwhorb.data.storage.credentials.CredentialsStorage
import java.io.File
import kotlin.test.Test
import kotlin.test.assertNotNull
import kotlin.test.assertNull

class AppTest {
    @Test
    fun `start shows the login page, a login opens the timetable and the bottom bar switches tabs`() = TestEnvironment().use { env ->
        env.start()
        runComposeUiTest {
            setContent { App() }
            awaitTag("loginForm")
            onNodeWithTag("usernameField").performTextInput(USERNAME)
            onNodeWithTag("passwordField").performTextInput("wrong")
            onNodeWithTag("loginButton").performClick()
            // The wrong password must show the error text; the field is then replaced, not
            // appended to, before the second try.
            awaitTag("loginErrorText")

            onNodeWithTag("passwordField").performTextReplacement(PASSWORD)
            onNodeWithTag("loginButton").performClick()
            // weekLabel only appears on the timetable page, so finding it proves the login went
            // through.
            awaitTag("weekLabel")

            onNodeWithTag("bottomNav_GRADES").performClick()
            awaitText("Programming I")
            onNodeWithTag("bottomNav_DOCUMENTS").performClick()
            awaitTag("documentCard_D1")
            onNodeWithTag("bottomNav_SETTINGS").performClick()
            awaitTag("settingsPageTitle")
            onNodeWithTag("bottomNav_TIMETABLE").performClick()
            awaitTag("weekLabel")
        }
    }

    @Test
    fun `a restart restores the session, a changed password asks to log in again, logout ends it`() = TestEnvironment().use { env ->
        env.start().get<CredentialsStorage>().save(Credentials(USERNAME, PASSWORD))
        runComposeUiTest {
            setContent { App() }
            awaitTag("weekLabel")
            onNodeWithTag("bottomNav_SETTINGS").performClick()
            awaitTag("logoutButton")
            onNodeWithTag("logoutButton").performScrollTo().performClick()
            awaitTag("loginForm")
        }
        // A fresh graph reads the same files, so this checks that logout removed the saved
        // credentials from disk.
        val afterLogout = env.start(restart = true)
        assertNull(afterLogout.get<CredentialsStorage>().load())

        afterLogout.get<CredentialsStorage>().save(Credentials(USERNAME, PASSWORD))
        // Changes the account's password in the portal data, so the saved password no longer
        // matches and the restored session must ask for a new login.
        env.editData { it.replace("\"secret1\"", "\"changed\"") }
        env.start(restart = true)
        runComposeUiTest {
            setContent { App() }
            awaitTag("reLoginHint")
        }
    }

    @Test
    fun `saved credentials are purged when the install marker is gone`() = TestEnvironment().use { env ->
        val credentials = env.start().get<CredentialsStorage>()
        credentials.save(Credentials(USERNAME, PASSWORD))
        env.start(restart = true)
        // The marker is still present here, so a restart alone keeps the credentials.
        assertNotNull(credentials.load())

        val settingsFile = File(env.dir, "home/settings.properties")
        // Drops every line starting with installed, removing the marker while keeping the other
        // settings.
        settingsFile.writeText(settingsFile.readLines().filterNot { it.startsWith("installed") }.joinToString("\n"))
        env.start(restart = true)
        assertNull(credentials.load())
    }
}
