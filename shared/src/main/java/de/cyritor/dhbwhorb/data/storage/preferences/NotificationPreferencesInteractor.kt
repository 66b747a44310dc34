/*
 * Maps the settings StateFlow to the two notification flags; distinctUntilChanged drops
 * re-emissions caused by other settings changing, so collectors see only real toggles of each
 * flag.
 */
package de.cyritor.dhbwhorb.data.storage.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The two notification switches, each emitting its current value and then every change.
 */
class NotificationPreferencesInteractor(repository: SettingsRepository) {
    val notificationsEnabled: Flow<Boolean> = repository.settings.map { it.notificationsEnabled }.distinctUntilChanged()

    val lectureAlertsEnabled: Flow<Boolean> = repository.settings.map { it.lectureAlertsEnabled }.distinctUntilChanged()
}
