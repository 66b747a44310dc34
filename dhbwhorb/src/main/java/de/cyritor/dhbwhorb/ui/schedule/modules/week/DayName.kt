/*
 * Formats a DayOfWeek as a capitalised English label.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

import kotlinx.datetime.DayOfWeek

/**
 * English day name, e.g. "Monday", or "Mon" when [short].
 */
fun getDayName(dayOfWeek: DayOfWeek, short: Boolean): String {
    // MONDAY is lowercased to monday and its first letter is raised, giving Monday, or Mon when
    // short is set.
    val name = dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }
    return if (short) name.take(3) else name
}
