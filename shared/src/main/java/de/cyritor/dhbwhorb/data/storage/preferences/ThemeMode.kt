/*
 * Stored by name in the settings file and read back with valueOf.
 */
package de.cyritor.dhbwhorb.data.storage.preferences

enum class ThemeMode { SYSTEM, LIGHT, DARK }
