/*
 * A serializable timetable entry; input may omit the fields with defaults, and id identifies a
 * lecture across fetches.
 */
package de.cyritor.dhbwhorb.domain.model

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class Lecture(
    val id: String,
    val displayName: String,
    val shortName: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val location: String = "",
    val lecturers: List<String> = emptyList(),
    val isTest: Boolean = false,
)
