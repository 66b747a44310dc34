/*
 * Keeps the two arrow icons that WeekNavigationBar hands to its IconButtons as content.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once with this object, so every recomposition gets the same instance.
 */
internal object WeekNavigationBarIcons {
    /**
     * AutoMirrored arrows flip in right-to-left layouts, keeping them aligned with reading
     * direction.
     */
    val previousWeekIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = "Previous Week",
        )
    }

    /**
     * Built the same way as previousWeekIcon; the content descriptions are what accessibility
     * services announce, since the buttons show no text.
     */
    val nextWeekIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "Next Week",
        )
    }
}
