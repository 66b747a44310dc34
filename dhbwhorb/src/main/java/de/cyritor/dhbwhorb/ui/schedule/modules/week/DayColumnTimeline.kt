/*
 * Holds an hour range and a per-hour height as immutable values.
 */
package de.cyritor.dhbwhorb.ui.schedule.modules.week

/**
 * Defaults span startHour 8 to endHour 18, a difference of ten hours.
 */
data class DayColumnTimeline(val startHour: Int = 8, val endHour: Int = 18, val hourHeight: Float = 80f)
