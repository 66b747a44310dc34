/*
 * The Properties table is loaded once and read into the StateFlow's first value, and after that it
 * is only written: update and writeInstallMarker change it in memory and then store all of it. The
 * marker shares the table but not AppSettings, so updates never drop it.
 */
package de.cyritor.dhbwhorb.data.storage.preferences

import java.io.File
import java.util.Properties
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet

/**
 * The user's settings; seedColor is packed ARGB.
 */
data class AppSettings(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val seedColor: Long = 0xFFE2001A,
    val materialYouEnabled: Boolean = false,
    val notificationsEnabled: Boolean = false,
    val lectureAlertsEnabled: Boolean = false,
    val reminderLeadMinutes: Int = 0,
)

/**
 * Keeps [AppSettings] and the install marker in a properties file, written on every change.
 */
class SettingsRepository(private val file: File) {
    /**
     * Must come before state, whose read() looks keys up here; a missing file leaves the table
     * empty, which yields all defaults.
     */
    private val properties = Properties().apply { if (file.exists()) file.reader().use { load(it) } }
    private val state = MutableStateFlow(read())
    val settings: StateFlow<AppSettings> = state.asStateFlow()

    fun update(change: (AppSettings) -> AppSettings) {
        // updateAndGet applies change atomically and returns the result, which is then copied key
        // by key into the table.
        val settings = state.updateAndGet(change)
        properties["themeMode"] = settings.themeMode.name
        properties["seedColor"] = settings.seedColor.toString()
        properties["materialYouEnabled"] = settings.materialYouEnabled.toString()
        properties["notificationsEnabled"] = settings.notificationsEnabled.toString()
        properties["lectureAlertsEnabled"] = settings.lectureAlertsEnabled.toString()
        properties["reminderLeadMinutes"] = settings.reminderLeadMinutes.toString()
        save()
    }

    fun hasInstallMarker(): Boolean = properties.containsKey(INSTALL_MARKER)

    fun writeInstallMarker() {
        properties[INSTALL_MARKER] = "true"
        save()
    }

    /**
     * Each absent key keeps its default: a file holding only themeMode=DARK gives DARK with every
     * other field at its default.
     */
    private fun read(): AppSettings {
        val defaults = AppSettings()
        fun value(key: String) = properties.getProperty(key)
        return AppSettings(
            themeMode = value("themeMode")?.let(ThemeMode::valueOf) ?: defaults.themeMode,
            seedColor = value("seedColor")?.toLong() ?: defaults.seedColor,
            materialYouEnabled = value("materialYouEnabled")?.toBoolean() ?: defaults.materialYouEnabled,
            notificationsEnabled = value("notificationsEnabled")?.toBoolean() ?: defaults.notificationsEnabled,
            lectureAlertsEnabled = value("lectureAlertsEnabled")?.toBoolean() ?: defaults.lectureAlertsEnabled,
            reminderLeadMinutes = value("reminderLeadMinutes")?.toInt() ?: defaults.reminderLeadMinutes,
        )
    }

    /**
     * Synchronized so concurrent saves write the file one at a time; each save writes every key,
     * not just the changed ones.
     */
    @Synchronized
    private fun save() {
        file.parentFile?.mkdirs()
        file.writer().use { properties.store(it, null) }
    }

    private companion object {
        const val INSTALL_MARKER = "installed"
    }
}
