package de.cyritor.dhbwhorb.util

/**
 * This is the desktop build.
 */
fun isMobilePlatform(): Boolean = false
