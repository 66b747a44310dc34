/*
 * Hands a file to AWT Desktop's open action, giving false instead of throwing when that action is
 * unsupported or opening fails with IOException.
 */
package de.cyritor.dhbwhorb.services.files

import java.awt.Desktop
import java.io.File
import java.io.IOException

/**
 * Opens a file with the system's viewer; false where the desktop can't.
 */
class DesktopFileOpener {
    fun open(file: File): Boolean {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) return false
        return try {
            Desktop.getDesktop().open(file)
            true
        } catch (e: IOException) {
            false
        }
    }
}
