/*
 * Holds notification settings values, defaulting to everything disabled and a zero-minute reminder
 * lead.
 */
package de.cyritor.dhbwhorb.ui.settings

data class NotificationSettingsState(
    val notificationsEnabled: Boolean = false,
    val lectureAlertsEnabled: Boolean = false,
    val reminderLeadMinutes: Int = 0,
)
