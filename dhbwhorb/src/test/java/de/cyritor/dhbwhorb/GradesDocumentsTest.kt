/*
 * UI tests of GradesPage and DocumentsPage with an already logged-in client. Grades appear by
 * module, a stopped portal shows the grades error, and saving a document writes the portal's bytes
 * into Downloads under the home directory.
 */
package de.cyritor.dhbwhorb

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.ui.pages.DocumentsPage
import de.cyritor.dhbwhorb.ui.pages.GradesPage
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

class GradesDocumentsTest {
    @Test
    fun `the grades tab lists each module with its grade, and an error while the portal is down`() = TestEnvironment().use { env ->
        runBlocking { env.start().get<DualisClient>().login(USERNAME, PASSWORD) }
        runComposeUiTest {
            setContent { GradesPage(onSwitchTab = {}) }
            awaitText("Theoretical Computer Science")
            awaitText("2,3")
        }
        // Stopping the portal between the two compositions makes the fresh page's load fail.
        env.stub.stop()
        runComposeUiTest {
            setContent { GradesPage(onSwitchTab = {}) }
            awaitTag("gradesError")
        }
    }

    @Test
    fun `the documents tab lists the documents and saves one to Downloads with the portal's bytes`() = TestEnvironment().use { env ->
        runBlocking { env.start().get<DualisClient>().login(USERNAME, PASSWORD) }
        val home = System.getProperty("user.home")
        // Points user.home at the temp directory so the save lands in a folder the test deletes;
        // the finally block restores it for later tests.
        System.setProperty("user.home", env.dir.path)
        try {
            runComposeUiTest {
                setContent { DocumentsPage(onSwitchTab = {}) }
                awaitTag("documentCard_D1")
                onNodeWithTag("documentSave_D2").performClick()
                awaitText("Saved to")
            }
        } finally {
            System.setProperty("user.home", home)
        }
        // The second document's bytes must arrive unchanged, under its portal name.
        assertEquals(
            "Grade report: Programming I 1,7; Theoretical Computer Science 2,3.",
            File(env.dir, "Downloads/grade-report.txt").readText(),
        )
    }
}
