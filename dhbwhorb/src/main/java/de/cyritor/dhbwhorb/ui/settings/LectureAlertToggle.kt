package de.cyritor.dhbwhorb.ui.settings

/**
 * Forwards the new lecture alert toggle state to the callback.
 */
internal fun runLectureAlertToggle(
    onLectureAlertsEnabledChange: (Boolean) -> Unit,
    enabled: Boolean,
) {
    // Passes the value straight through, with no check against the current state.
    onLectureAlertsEnabledChange(enabled)
}
