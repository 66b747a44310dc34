// Desktop notifier: a java.awt.SystemTray TrayIcon message where the system has a tray;
// elsewhere (headless, no tray) the notification is only logged with Napier.
package de.cyritor.dhbwhorb.services.notifications

import io.github.aakira.napier.Napier
import java.awt.GraphicsEnvironment
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.image.BufferedImage

class DesktopNotifier : LectureNotifier {
    /**
     * Made on the first notification, so the icon joins the tray only then; a null result for
     * headless or trayless systems is cached too.
     */
    private val trayIcon: TrayIcon? by lazy {
        if (GraphicsEnvironment.isHeadless() || !SystemTray.isSupported()) return@lazy null
        // A plain DHBW-red square as the tray's icon.
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { color = java.awt.Color(0xE2001A); fillRect(0, 0, 16, 16); dispose() }
        // Added once; nothing in this class removes it.
        TrayIcon(image, "dhbw").also { SystemTray.getSystemTray().add(it) }
    }

    override fun notify(title: String, text: String) {
        // displayMessage returns Unit, never null, so the log line runs only when trayIcon is
        // null.
        trayIcon?.displayMessage(title, text, TrayIcon.MessageType.INFO)
            ?: Napier.i("$title: $text", tag = "Notification")
    }
}
