/*
 * A portal grade entry; the grade stays text, with a decimal comma.
 */
package de.cyritor.dhbwhorb.data.dualis.models

import kotlinx.serialization.Serializable

@Serializable
data class DualisGrade(val module: String, val grade: String)
