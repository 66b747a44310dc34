/*
 * Uses the install marker in the settings as a once-only flag: the first call without it clears
 * the credentials file, and every later call returns at once.
 */
package de.cyritor.dhbwhorb.data.storage.credentials

import de.cyritor.dhbwhorb.data.storage.preferences.SettingsRepository

/**
 * Credentials must not outlive a reinstall: settings without the install marker mean a fresh
 * install (or wiped settings), so saved credentials are deleted and the marker is written.
 */
class CredentialsInstallGuard(
    private val settings: SettingsRepository,
    private val credentials: CredentialsStorage,
) {
    fun purgeIfReinstalled() {
        if (settings.hasInstallMarker()) return
        // Cleared first: if the marker never reaches the file, the next start purges again.
        credentials.clear()
        settings.writeInstallMarker()
    }
}
