package de.cyritor.dhbwhorb.data.storage

import java.io.File

/**
 * The app's data directory: the setting `dhbwhorb.home`, else `.dhbwhorb` in the user's home.
 */
fun dataDirectory(): File =
    File(System.getProperty("dhbwhorb.home") ?: File(System.getProperty("user.home"), ".dhbwhorb").path)
