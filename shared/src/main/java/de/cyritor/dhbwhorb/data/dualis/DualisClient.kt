/*
 * Talks to the portal over HTTP with one Ktor CIO client. login posts a form and keeps the
 * returned token, and every later GET sends that token as a bearer header. Responses pass through
 * checked, which turns 401 and other failed statuses into AppError, and request wraps each call so
 * network and parsing failures become AppError too.
 */
package de.cyritor.dhbwhorb.data.dualis

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.models.DualisDocument
import de.cyritor.dhbwhorb.data.dualis.models.DualisGrade
import de.cyritor.dhbwhorb.domain.model.Lecture
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import java.io.IOException
import java.nio.channels.UnresolvedAddressException
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * HTTP client of the university portal (Dualis) at [baseUrl]. The token of the last login is sent
 * with every request.
 */
class DualisClient(private val baseUrl: String) {
    private val http = HttpClient(CIO)
    /**
     * Unknown keys are skipped, so extra fields in the portal's answers do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Volatile so a token set by login in one coroutine is seen by requests running on other
     * threads.
     */
    @Volatile
    private var token: String? = null

    suspend fun login(username: String, password: String) {
        // The token is replaced only when the whole request succeeds; a failed login keeps the
        // previous one.
        token = request {
            val response = http.submitForm(
                "$baseUrl/login",
                parameters {
                    append("username", username)
                    append("password", password)
                },
            )
            // The response is checked before its body is read, so a 401 becomes InvalidCredentials
            // rather than a parse error.
            json.parseToJsonElement(checked(response).bodyAsText()).jsonObject.getValue("token").jsonPrimitive.content
        }
    }

    fun logout() {
        token = null
    }

    suspend fun lectures(from: LocalDate, to: LocalDate): List<Lecture> = getJson("lectures?from=$from&to=$to")

    suspend fun grades(): List<DualisGrade> = getJson("grades")

    suspend fun documents(): List<DualisDocument> = getJson("documents")

    suspend fun download(document: DualisDocument): ByteArray = request { get("documents/${document.id}").bodyAsBytes() }

    private suspend inline fun <reified T> getJson(path: String): T = request { json.decodeFromString<T>(get(path).bodyAsText()) }

    /**
     * With no token an empty bearer value is still sent; the portal answers 401, which becomes
     * InvalidCredentials.
     */
    private suspend fun get(path: String): HttpResponse = checked(http.get("$baseUrl/$path") { bearerAuth(token.orEmpty()) })

    private fun checked(response: HttpResponse): HttpResponse {
        // 401 is tested first so it becomes InvalidCredentials; any other non-2xx status becomes
        // Unknown with its code, so 503 gives HTTP 503.
        if (response.status == HttpStatusCode.Unauthorized) throw AppError.InvalidCredentials
        if (!response.status.isSuccess()) throw AppError.Unknown("HTTP ${response.status.value}")
        return response
    }

    // Maps transport and format failures to AppError; the caller's cancellation passes through.
    private inline fun <T> request(block: () -> T): T =
        try {
            block()
        } catch (e: IOException) {
            throw AppError.Network
        } catch (e: UnresolvedAddressException) {
            throw AppError.Network
        } catch (e: SerializationException) {
            throw AppError.Unknown(e.message ?: "Unreadable answer")
        }
}
