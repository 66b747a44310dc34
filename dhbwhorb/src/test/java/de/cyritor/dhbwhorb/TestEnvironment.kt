/*
 * Sets up each test's world: a temporary directory with a copy of the portal data, a portal server
 * serving it, and a Koin graph pointed at both through system properties. close undoes all of it.
 * awaitTag and awaitText wait up to ten seconds for a node by tag or by text fragment.
 */
package de.cyritor.dhbwhorb

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.waitUntilAtLeastOneExists
import de.cyritor.dhbwhorb.shared.initKoin
import de.cyritor.dhbwhorb.stubs.DualisStubServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import java.nio.file.Files
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

const val USERNAME = "max.mustermann@hb.dhbw-stuttgart.de"
const val PASSWORD = "secret1"

/**
 * The Dualis stand-in on a copy of the example data, and the app's Koin graph against it.
 */
class TestEnvironment(dataText: String = File("stubs/dualis-data.json").readText()) : AutoCloseable {
    val dir: File = Files.createTempDirectory("dhbwhorb").toFile()
    /**
     * Tests edit this file to change what the portal serves.
     */
    val data = File(dir, "dualis-data.json").apply { writeText(dataText) }
    val stub = DualisStubServer(data).start()

    /** Starts the app's Koin graph; [restart] stops a running one first, keeping the data directory. */
    fun start(extraModules: List<Module> = emptyList(), restart: Boolean = false): Koin {
        // Lifecycle takes the thread of Dispatchers.Main as the UI thread; a test's UI runs on its own.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // Koin holds one global graph, so a restart must stop the old one before initKoin builds
        // the new one.
        if (restart) stopKoin()
        System.setProperty("dualis.url", stub.url)
        // Both properties are read when the graph's singletons are created, so they must be set
        // before initKoin.
        System.setProperty("dhbwhorb.home", File(dir, "home").path)
        return initKoin(extraModules).koin
    }

    fun editData(change: (String) -> String) = data.writeText(change(data.readText()))

    override fun close() {
        stopKoin()
        Dispatchers.resetMain()
        stub.stop()
        dir.deleteRecursively()
    }
}

fun ComposeUiTest.awaitTag(tag: String) = waitUntilAtLeastOneExists(hasTestTag(tag), 10_000)

fun ComposeUiTest.awaitText(text: String) = waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)
