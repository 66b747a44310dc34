/*
 * Renders a login form driven entirely by an AuthStore. It reads username, password, errors, the
 * visibility flag and the submitting flag from the store's state, and turns each edit, clear,
 * visibility toggle and submit into an AuthIntent dispatched back to the store. LoginForm creates
 * the two FocusRequesters and one performLogin lambda and passes them down, so both fields, their
 * keyboard shortcuts and the button share one submit path and can move focus to each other. The
 * two public key handlers are plain functions that react only to key-down events and report
 * whether they consumed the event.
 */
package de.cyritor.dhbwhorb.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.presentation.auth.AuthIntent
import de.cyritor.dhbwhorb.presentation.auth.AuthStore
import de.cyritor.dhbwhorb.presentation.auth.PasswordError
import de.cyritor.dhbwhorb.presentation.auth.UsernameError
import de.cyritor.dhbwhorb.resources.Res
import de.cyritor.dhbwhorb.resources.login
import de.cyritor.dhbwhorb.resources.password_cannot_be_empty
import de.cyritor.dhbwhorb.resources.username_cannot_be_empty
import de.cyritor.dhbwhorb.resources.username_must_be_valid_email
import de.cyritor.dhbwhorb.ui.error.toUserMessage
import de.cyritor.dhbwhorb.ui.store.collectState

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Used to interact with the view model and display the login form.
 * @param store Allows interaction with the [AuthStore].
 */
@Preview
@Composable
fun LoginForm(store: AuthStore = koinInject()) {
    // Every field value, error and the submitting flag below come from this one state object; the
    // only locally held state is each field's focus flag.
    val state by collectState(store)

    val focusManager = LocalFocusManager.current

    // Both requesters are created here rather than inside the fields because each field needs the
    // other's: Tab and IME Next in the username field target the password field, and Shift+Tab in
    // the password field targets the username field.
    val usernameFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }

    val hapticFeedback = LocalHapticFeedback.current

    // Keyed on focusManager, hapticFeedback and store, so the same lambda instance survives
    // recompositions. PasswordField's key handler and IME Done action, and LoginButton's click,
    // all receive this instance. Every submit route therefore clears focus, plays a confirm haptic
    // and then dispatches Submitted, in that order. The stable identity also keeps PasswordField's
    // remember(performLogin) blocks from being rebuilt.
    val performLogin = remember(focusManager, hapticFeedback, store) {
        {
            focusManager.clearFocus()
            hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
            store.dispatch(AuthIntent.Submitted)
        }
    }

    Column(
        modifier =
            Modifier
                .testTag("loginForm")
                .padding(16.dp)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UsernameField(
            store = store,
            username = state.username,
            usernameError = state.usernameError,
            usernameFocusRequester = usernameFocusRequester,
            passwordFocusRequester = passwordFocusRequester,
        )

        Spacer(modifier = Modifier.height(8.dp))

        PasswordField(
            store = store,
            password = state.password,
            passwordError = state.passwordError,
            isPasswordVisible = state.isPasswordVisible,
            usernameFocusRequester = usernameFocusRequester,
            passwordFocusRequester = passwordFocusRequester,
            performLogin = performLogin,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // LoginErrorText adds its own trailing spacer only when an error is shown, so there is no
        // extra gap above the button otherwise.
        LoginErrorText(loginError = state.loginError)

        LoginButton(
            isSubmitting = state.isSubmitting,
            onClick = performLogin,
        )
    }
}

/**
 * Used for the username TextField input.
 */
@Composable
private fun UsernameField(
    store: AuthStore,
    username: String,
    usernameError: UsernameError?,
    usernameFocusRequester: FocusRequester,
    passwordFocusRequester: FocusRequester,
) {
    // Held locally and set only by onFocusChanged; it decides whether the clear button appears.
    val isUsernameFocused = remember { mutableStateOf(false) }

    // Each keystroke dispatches the whole new text. The field shows state.username, so the visible
    // text changes only once the store's state reflects the dispatched value.
    val onUsernameChange =
        remember(store) { { value: String ->
            store.dispatch(AuthIntent.UsernameChanged(value))
        } }

    // Rebuilt only if passwordFocusRequester changes, which does not happen while LoginForm keeps
    // its remembered instance.
    val usernameKeyEvent =
        remember(passwordFocusRequester) { { it: KeyEvent ->
            handleUsernameFieldKeyEvent(
                keyEvent = it,
                passwordFocusRequester = passwordFocusRequester,
            )
        } }

    // The onFocusChanged lambda is remembered without keys; that is enough because
    // isUsernameFocused is itself remembered and never replaced.
    TextField(
        value = username,
        onValueChange = onUsernameChange,
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("usernameField")
                .focusRequester(usernameFocusRequester)
                .onKeyEvent(usernameKeyEvent)
                .onFocusChanged(remember { { isUsernameFocused.value = it.isFocused } }),
        label = { Text("Username") },
        placeholder = { Text("Enter your username") },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
            )
        },
        trailingIcon = {
            UsernameClearButton(
                isVisible = isUsernameFocused.value && username.isNotEmpty(),
                onClear = remember(store) { { store.dispatch(AuthIntent.UsernameChanged("")) } }
            )
        },
        supportingText = {
            if (usernameError != null) {
                // Maps the error case to a localized string through the toMessage extension at the
                // end of the file.
                Text(
                    text = usernameError.toMessage(),
                    modifier = Modifier.testTag("usernameErrorText"),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        },
        isError = usernameError != null,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        keyboardActions =
            remember(passwordFocusRequester) {
                // Soft-keyboard Next moves focus to the password field, matching the Tab handling
                // for hardware keys.
                KeyboardActions(
                    onNext = { passwordFocusRequester.requestFocus() },
                )
            },
        singleLine = true,
    )
}

/**
 * Handles keyboard events for the username field.
 * 
 * When Tab is pressed from the username field, focus moves to the password field.
 * 
 * @param keyEvent The keyboard event from the username field
 * @param passwordFocusRequester FocusRequester for the password field
 * @return `true` if the event was consumed (focus moved to password field),
 * `false` for all other events, allowing TextField to handle them
 */
fun handleUsernameFieldKeyEvent(
    keyEvent: KeyEvent,
    passwordFocusRequester: FocusRequester,
): Boolean {
    // Key-up events return false and pass through. Without this check, one Tab press would request
    // focus twice, once on down and once on up.
    if (keyEvent.type != KeyEventType.KeyDown) return false

    return when (keyEvent.key) {
        // Shift is not checked here, so Shift+Tab from the username field also moves to the
        // password field. Returning true keeps the TextField from handling the Tab itself.
        Key.Tab -> {
            passwordFocusRequester.requestFocus()
            true
        }
        else -> false
    }
}

@Composable
private fun UsernameClearButton(isVisible: Boolean, onClear: () -> Unit) {
    // Shown only when the field is focused and non-empty. Clearing dispatches UsernameChanged with
    // an empty string, so it takes the same path through the store as typing.
    if (isVisible) {
        IconButton(
            onClick = onClear,
            modifier = Modifier.testTag("usernameClearButton"),
        ) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Clear username",
            )
        }
    }
}

/**
 * Used for the password TextField input.
 */
@Composable
private fun PasswordField(
    store: AuthStore,
    password: String,
    passwordError: PasswordError?,
    isPasswordVisible: Boolean,
    usernameFocusRequester: FocusRequester,
    passwordFocusRequester: FocusRequester,
    performLogin: () -> Unit,
) {
    // Local flag, updated by onFocusChanged, that controls whether the visibility toggle is shown.
    val isPasswordFocused = remember { mutableStateOf(false) }

    val onPasswordChange =
        remember(store) { { value: String ->
            store.dispatch(AuthIntent.PasswordChanged(value))
        } }

    // Keyed on both captured values, so it is rebuilt if either the username requester or the
    // submit lambda changes identity.
    val passwordKeyEvent =
        remember(usernameFocusRequester, performLogin) { { it: KeyEvent ->
            handlePasswordFieldKeyEvent(
                keyEvent = it,
                usernameFocusRequester = usernameFocusRequester,
                performLogin = performLogin,
            )
        } }

    TextField(
        value = password,
        onValueChange = onPasswordChange,
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("passwordField")
                .focusRequester(passwordFocusRequester)
                .onKeyEvent(passwordKeyEvent)
                .onFocusChanged(remember { { isPasswordFocused.value = it.isFocused } }),
        label = { Text("Password") },
        placeholder = { Text("Enter your password") },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
            )
        },
        trailingIcon = {
            PasswordVisibilityToggle(
                isVisible = isPasswordFocused.value && password.isNotEmpty(),
                isPasswordVisible = isPasswordVisible,
                onToggle =
                    remember(store) {
                        { store.dispatch(AuthIntent.PasswordVisibilityToggled) }
                    },
            )
        },
        supportingText = {
            if (passwordError != null) {
                Text(
                    text = passwordError.toMessage(),
                    modifier = Modifier.testTag("passwordErrorText"),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        },
        isError = passwordError != null,
        visualTransformation =
            if (isPasswordVisible) {
                // The transformation only changes how the text is drawn; the value sent to the
                // store is always the plain text.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
        keyboardActions =
            remember(performLogin) {
                // Soft-keyboard Done submits through the same performLogin lambda that the Enter
                // key and the button use.
                KeyboardActions(
                    onDone = { performLogin() },
                )
            },
        singleLine = true,
    )
}

/**
 * Handles key events for the password field.
 * 
 * Supports two shortcuts:
 * - Shift + Tab: Return focus to the username field
 * - Enter: Trigger form submission (same as clicking login button)
 * 
 * @param keyEvent The keyboard event being handled
 * @param usernameFocusRequester Requester for moving focus to username field
 * @param performLogin Submits the login form
 * @return `true` if the event was consumed, `false` otherwise
 */
fun handlePasswordFieldKeyEvent(
    keyEvent: KeyEvent,
    usernameFocusRequester: FocusRequester,
    performLogin: () -> Unit,
): Boolean {
    // Same key-down filter as the username handler, so Enter submits once per press, not once more
    // on release.
    if (keyEvent.type != KeyEventType.KeyDown) return false

    return when (keyEvent.key) {
        Key.Tab -> {
            // A plain Tab is still consumed but does nothing, so focus stays in the password
            // field. Shift+Tab moves focus back to the username field. In both cases the TextField
            // never sees the Tab.
            if (keyEvent.isShiftPressed) {
                usernameFocusRequester.requestFocus()
            }
            true
        }
        Key.Enter -> {
            // No check on the submitting flag happens here, so Enter calls performLogin even while
            // the button is disabled.
            performLogin()
            true
        }
        else -> false
    }
}

@Composable
private fun PasswordVisibilityToggle(
    isVisible: Boolean,
    isPasswordVisible: Boolean,
    onToggle: () -> Unit,
) {
    // When hidden, nothing is emitted, so the trailing icon slot is empty.
    if (isVisible) {
        IconButton(
            onClick = onToggle,
            modifier = Modifier.testTag("passwordVisibilityToggle"),
        ) {
            // The icon and description show the action a tap would perform. When the password is
            // shown, the button offers VisibilityOff and "Hide password"; when it is masked, it
            // offers Visibility and "Show password".
            Icon(
                imageVector =
                    if (isPasswordVisible) {
                        Icons.Default.VisibilityOff
                    } else {
                        Icons.Default.Visibility
                    },
                contentDescription =
                    if (isPasswordVisible) "Hide password" else "Show password",
            )
        }
    }
}

@Composable
private fun LoginErrorText(loginError: AppError?) {
    // A null error renders nothing at all, including the spacer, so the layout collapses back.
    if (loginError != null) {
        Text(
            text = loginError.toUserMessage(),
            modifier = Modifier.testTag("loginErrorText"),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Composable
fun LoginButton(
    isSubmitting: Boolean,
    onClick: () -> Unit,
) {
    // The button is disabled while submitting, so repeated clicks cannot dispatch another
    // Submitted until the store clears the flag.
    Button(
        onClick = onClick,
        modifier =
            Modifier
                .testTag("loginButton")
                .padding(8.dp)
                .height(48.dp)
                .width(150.dp),
        enabled = !isSubmitting,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ),
    ) {
        // The 24dp indicator replaces the label inside the fixed 48dp-high, 150dp-wide button, so
        // the button's size does not change between states.
        if (isSubmitting) {
            LoadingIndicator(
                modifier = Modifier.width(24.dp).height(24.dp),
                color = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            Text(text = stringResource(Res.string.login))
        }
    }
}

/**
 * This is a composable because stringResource is. Used as an expression, the when has no else
 * branch and must be exhaustive, so adding a UsernameError case will not compile until it is
 * mapped here.
 */
@Composable
private fun UsernameError.toMessage(): String =
    when (this) {
        UsernameError.Empty -> stringResource(Res.string.username_cannot_be_empty)
        UsernameError.NotADhbwAddress -> stringResource(Res.string.username_must_be_valid_email)
    }

/**
 * The same exhaustive mapping applies to PasswordError, which currently has only the Empty case.
 */
@Composable
private fun PasswordError.toMessage(): String =
    when (this) {
        PasswordError.Empty -> stringResource(Res.string.password_cannot_be_empty)
    }
