/*
 * Bundles three notification settings handlers, each defaulting to a no-op that ignores the
 * change.
 */
package de.cyritor.dhbwhorb.ui.settings

data class NotificationSettingsCallbacks(
    val onNotificationsEnabledChange: (Boolean) -> Unit = {},
    val onLectureAlertsEnabledChange: (Boolean) -> Unit = {},
    val onReminderLeadChange: (Int) -> Unit = {},
)
