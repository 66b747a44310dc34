/*
 * Persists one username and password pair in a properties file: save overwrites the file, clear
 * deletes it, and load gives null when the file or either key is missing.
 */
package de.cyritor.dhbwhorb.data.storage.credentials

import java.io.File
import java.util.Properties

data class Credentials(val username: String, val password: String)

/**
 * Keeps the credentials of the last successful login in a properties file.
 */
class CredentialsStorage(private val file: File) {
    fun load(): Credentials? {
        if (!file.exists()) return null
        val properties = Properties().apply { file.reader().use { load(it) } }
        return Credentials(properties.getProperty("username") ?: return null, properties.getProperty("password") ?: return null)
    }

    fun save(credentials: Credentials) {
        // Parent folders first, as opening the writer fails where they don't exist.
        file.parentFile?.mkdirs()
        val properties = Properties()
        properties["username"] = credentials.username
        properties["password"] = credentials.password
        file.writer().use { properties.store(it, null) }
    }

    fun clear() {
        file.delete()
    }
}
