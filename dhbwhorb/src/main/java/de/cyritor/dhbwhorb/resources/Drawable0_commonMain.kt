/*
 * Defines one drawable resource, built lazily, and a collector that registers it in a caller's map
 * under its short name.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix for the relative file path, giving for example
 * composeResources/de.cyritor.dhbwhorb.resources/drawable/compose-multiplatform.xml.
 */
private const val MD: String = "composeResources/de.cyritor.dhbwhorb.resources/"

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 470159096)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      // One ResourceItem with an empty qualifier set, so the same XML file serves every
      // configuration.
      DrawableResource(
    id = "drawable:compose_multiplatform",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
    ),
  )
}

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The key drops the "drawable:" prefix that the id carries.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
