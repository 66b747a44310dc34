/*
 * Defines three font resources as lazy extensions on Res.font, each backed by a single .ttf file
 * under the font directory of the resource prefix. The collector puts all three into a caller's
 * map, keyed by name. allFontResources calls it when that map is first built. Reading a font
 * through the collector triggers each lazy initializer once.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Private constants are visible only within their own file, so each resource file declares its own
 * copy of this prefix.
 */
private const val MD: String = "composeResources/de.cyritor.dhbwhorb.resources/"

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1743948081)
internal val Res.font.dm_sans_flex: FontResource by lazy {
      // The empty qualifier set means one file covers all locales and densities.
      FontResource(
    id = "font:dm_sans_flex",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/dm_sans_flex.ttf", -1, -1),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -182889089)
internal val Res.font.google_sans_flex: FontResource by lazy {
      FontResource(
    id = "font:google_sans_flex",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/google_sans_flex.ttf", -1, -1),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -2042496850)
internal val Res.font.roboto_flex: FontResource by lazy {
      FontResource(
    id = "font:roboto_flex",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto_flex.ttf", -1, -1),
    ),
  )
}

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Keys match the id text after "font:", so dm_sans_flex maps to the resource with id
  // "font:dm_sans_flex".
  map.put("dm_sans_flex", Res.font.dm_sans_flex)
  map.put("google_sans_flex", Res.font.google_sans_flex)
  map.put("roboto_flex", Res.font.roboto_flex)
}
