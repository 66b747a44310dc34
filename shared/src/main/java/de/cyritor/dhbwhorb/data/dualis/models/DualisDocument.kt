/*
 * A portal document entry; its id forms the download path.
 */
package de.cyritor.dhbwhorb.data.dualis.models

import kotlinx.serialization.Serializable

@Serializable
data class DualisDocument(val id: String, val name: String, val date: String)
