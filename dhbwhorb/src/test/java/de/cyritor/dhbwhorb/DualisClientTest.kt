/*
 * Exercises DualisClient against the test portal: it reads a week's lectures, the grades, a
 * document and its bytes, and sees a data edit on the next request. It also checks how a refused
 * login, a missing token, a logout and an unreachable server map onto AppError types.
 */
package de.cyritor.dhbwhorb

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate

class DualisClientTest {
    private val week = LocalDate(2026, 12, 14) to LocalDate(2026, 12, 20)

    @Test
    fun `the client reads a week's lectures, the grades and a document's bytes, edits included`() = TestEnvironment().use { env ->
        runBlocking<Unit> {
            val client = env.start().get<DualisClient>()
            client.login(USERNAME, PASSWORD)

            // Ids and their order must match the example data for this fixed week.
            assertEquals(listOf("L1", "L2", "L3"), client.lectures(week.first, week.second).map { it.id })
            assertEquals(listOf("1,7", "2,3"), client.grades().map { it.grade })
            val document = client.documents().first()
            assertEquals("enrolment-certificate.txt", document.name)
            assertEquals("Certificate of enrolment: Max Mustermann, winter term 2026/27.", client.download(document).decodeToString())

            // Edits the file behind the portal while the client stays logged in; the very next
            // request must already see the new room.
            env.editData { it.replace("\"A1.04\"", "\"C3.10\"") }
            assertEquals("C3.10", client.lectures(week.first, week.second).first().location)
        }
    }

    @Test
    fun `a wrong password, a missing login and a stopped portal give their errors`() = TestEnvironment().use { env ->
        runBlocking<Unit> {
            val client = env.start().get<DualisClient>()
            assertFailsWith<AppError.InvalidCredentials> { client.login(USERNAME, "wrong") }
            // Without a successful login the token is empty, which the portal answers as
            // unauthorized.
            assertFailsWith<AppError.InvalidCredentials> { client.grades() }

            client.login(USERNAME, PASSWORD)
            client.logout()
            assertFailsWith<AppError.InvalidCredentials> { client.grades() }

            env.stub.stop()
            // With the server stopped the connection fails with an IO error, which request maps to
            // Network.
            assertFailsWith<AppError.Network> { client.login(USERNAME, PASSWORD) }
        }
    }
}
