/*
 * Gives Res lazily built lookup maps from resource name to resource object, one per category. Each
 * map is created empty and filled on first access by collector functions that insert entries into
 * it. The drawable, string and font maps call collectors, while the string-array and plural maps
 * have none.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  val map = mutableMapOf<String, DrawableResource>()
  // The collector writes into this mutable map, which is then exposed through the read-only Map
  // type.
  _collectCommonMainDrawable0Resources(map)
  return@lazy map
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy {
  val map = mutableMapOf<String, StringResource>()
  _collectCommonMainString0Resources(map)
  // Both collectors fill the same map, so a key put by the second replaces one put by the first.
  _collectCommonMainString1Resources(map)
  return@lazy map
}

/**
 * No collector runs here, so this map is always empty.
 */
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  val map = mutableMapOf<String, StringArrayResource>()
  return@lazy map
}

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  val map = mutableMapOf<String, PluralStringResource>()
  return@lazy map
}

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy {
  val map = mutableMapOf<String, FontResource>()
  _collectCommonMainFont0Resources(map)
  return@lazy map
}
