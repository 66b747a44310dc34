/*
 * Lists the navigation destinations as serializable types, so a route and its week argument can be
 * encoded for navigation.
 */
package de.cyritor.dhbwhorb.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over Route must cover every destination.
 */
sealed interface Route {
    /** [week]: an ISO date of a day of the week to show; null for the current week. */
    @Serializable
    data class Timetable(val week: String? = null) : Route

    @Serializable
    data object Grades : Route

    @Serializable
    data object Documents : Route

    @Serializable
    data object Settings : Route
}
