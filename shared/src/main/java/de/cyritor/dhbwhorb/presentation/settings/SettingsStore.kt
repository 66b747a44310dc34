/*
 * Edits the app settings: each intent changes one field through SettingsRepository.update, which
 * saves it, and then the state is copied from the repository. The state starts from the
 * repository's value at construction, so changes made to the repository elsewhere show up here
 * only after the next intent.
 */
package de.cyritor.dhbwhorb.presentation.settings

import de.cyritor.dhbwhorb.data.storage.preferences.AppSettings
import de.cyritor.dhbwhorb.data.storage.preferences.SettingsRepository
import de.cyritor.dhbwhorb.data.storage.preferences.ThemeMode
import de.cyritor.dhbwhorb.presentation.store.Store
import kotlinx.coroutines.CoroutineScope

sealed interface SettingsIntent {
    data object Load : SettingsIntent
    data class ThemeModeChanged(val mode: ThemeMode) : SettingsIntent
    data class MaterialYouChanged(val enabled: Boolean) : SettingsIntent
    data class SeedColorChanged(val argb: Int) : SettingsIntent
    data class NotificationsChanged(val enabled: Boolean) : SettingsIntent
    data class LectureAlertsChanged(val enabled: Boolean) : SettingsIntent
    data class ReminderLeadChanged(val minutes: Int) : SettingsIntent
}

/**
 * The settings page; every change is saved by the repository at once.
 */
class SettingsStore(
    scope: CoroutineScope,
    private val repository: SettingsRepository,
) : Store<AppSettings, SettingsIntent, Nothing>(repository.settings.value, scope) {
    override suspend fun handle(intent: SettingsIntent) {
        // For SeedColorChanged the Int is masked after widening: 0xFF000000 arrives as -16777216
        // and is stored as 4278190080.
        when (intent) {
            // Changes nothing itself; it only reaches the refresh below.
            SettingsIntent.Load -> Unit
            is SettingsIntent.ThemeModeChanged -> repository.update { it.copy(themeMode = intent.mode) }
            is SettingsIntent.MaterialYouChanged -> repository.update { it.copy(materialYouEnabled = intent.enabled) }
            // Kept unsigned, as the default 0xFFE2001A is.
            is SettingsIntent.SeedColorChanged -> repository.update { it.copy(seedColor = intent.argb.toLong() and 0xFFFFFFFF) }
            is SettingsIntent.NotificationsChanged -> repository.update { it.copy(notificationsEnabled = intent.enabled) }
            is SettingsIntent.LectureAlertsChanged -> repository.update { it.copy(lectureAlertsEnabled = intent.enabled) }
            is SettingsIntent.ReminderLeadChanged -> repository.update { it.copy(reminderLeadMinutes = intent.minutes) }
        }
        // Copied from the repository rather than rebuilt from the intent, so the state matches
        // what was saved.
        setState { repository.settings.value }
    }
}
