/*
 * Declares the remaining seven string resources the same way as String0_commonMain.kt: lazily
 * built StringResource extension properties on Res.string, all reading from
 * values/strings.commonMain.cvr. A registration function fills a caller's map by key. The offsets
 * continue where that file stopped, so the two files together index one ascending sequence of
 * entries in a single strings file.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Private, so this file needs its own copy of the prefix also declared in String0_commonMain.kt.
 */
private const val MD: String = "composeResources/de.cyritor.dhbwhorb.resources/"

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1807487451)
internal val Res.string.rooms: StringResource by lazy {
      // Offset 263 lies just past room in the other file, which covers bytes 242 to 261, so
      // entries keep ascending across both files.
      StringResource(
    id = "string:rooms",
    key = "rooms",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 263, 21),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 2128440428)
internal val Res.string.settings_title: StringResource by lazy {
      StringResource(
    id = "string:settings_title",
    key = "settings_title",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 285, 34),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1720235253)
internal val Res.string.start_time: StringResource by lazy {
      StringResource(
    id = "string:start_time",
    key = "start_time",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 320, 26),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1821951602)
internal val Res.string.subject: StringResource by lazy {
      StringResource(
    id = "string:subject",
    key = "subject",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 347, 27),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1962311756)
internal val Res.string.test_exam: StringResource by lazy {
      StringResource(
    id = "string:test_exam",
    key = "test_exam",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 375, 49),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 381693938)
internal val Res.string.username_cannot_be_empty: StringResource by lazy {
      StringResource(
    id = "string:username_cannot_be_empty",
    key = "username_cannot_be_empty",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 425, 64),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1642281062)
internal val Res.string.username_must_be_valid_email: StringResource by lazy {
      // The largest entry here at 96 bytes; like the others it has no qualifiers, so there is no
      // per-locale variant of it in this file.
      StringResource(
    id = "string:username_must_be_valid_email",
    key = "username_must_be_valid_email",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 490, 96),
    ),
  )
}

/**
 * Requires the InternalResourceApi opt-in; map.put overwrites on duplicate keys, and each key
 * written matches the key inside its StringResource.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  map.put("rooms", Res.string.rooms)
  map.put("settings_title", Res.string.settings_title)
  map.put("start_time", Res.string.start_time)
  map.put("subject", Res.string.subject)
  map.put("test_exam", Res.string.test_exam)
  map.put("username_cannot_be_empty", Res.string.username_cannot_be_empty)
  map.put("username_must_be_valid_email", Res.string.username_must_be_valid_email)
}
