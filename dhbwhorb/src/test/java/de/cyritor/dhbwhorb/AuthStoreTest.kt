/*
 * Checks AuthStore's field validation. Blank usernames, usernames outside the university domain
 * and empty passwords each yield their named error, no submission starts while either field is
 * invalid, and editing a field clears its error.
 */
package de.cyritor.dhbwhorb

import de.cyritor.dhbwhorb.presentation.auth.AuthIntent
import de.cyritor.dhbwhorb.presentation.auth.AuthStore
import de.cyritor.dhbwhorb.presentation.auth.PasswordError
import de.cyritor.dhbwhorb.presentation.auth.UsernameError
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull

class AuthStoreTest {
    @Test
    fun `invalid fields are named and nothing is sent until both are valid`() = TestEnvironment().use { env ->
        val store = env.start().get<AuthStore>()
        // Runs the full sequence of username, password and submit, then returns the two field
        // errors as a pair.
        fun submit(username: String, password: String): Pair<UsernameError?, PasswordError?> {
            store.dispatch(AuthIntent.UsernameChanged(username))
            store.dispatch(AuthIntent.PasswordChanged(password))
            store.dispatch(AuthIntent.Submitted)
            // A request would have set isSubmitting before dispatch returns.
            assertFalse(store.state.value.isSubmitting)
            return store.state.value.usernameError to store.state.value.passwordError
        }

        assertEquals(UsernameError.Empty to PasswordError.Empty, submit(" ", ""))
        assertEquals(UsernameError.NotADhbwAddress to null, submit("someone@gmail.com", PASSWORD))
        // Only the exact domain passes: the same host ending in .com instead of .de is rejected
        // too.
        assertEquals(UsernameError.NotADhbwAddress to null, submit("s123@hb.dhbw-stuttgart.com", PASSWORD))
        assertEquals(null to PasswordError.Empty, submit("s123@hb.dhbw-stuttgart.de", ""))

        // A new password value clears the earlier Empty error without another submit.
        store.dispatch(AuthIntent.PasswordChanged("x"))
        assertNull(store.state.value.passwordError)
    }
}
