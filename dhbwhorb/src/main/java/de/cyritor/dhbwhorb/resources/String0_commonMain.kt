/*
 * Declares eight string resources as lazily built extension properties on Res.string, and a
 * function that registers them in a map by key. Each property builds its StringResource on first
 * read and then reuses that instance. Every one of them points into the same
 * values/strings.commonMain.cvr file under the MD prefix. _collectCommonMainString0Resources reads
 * each property, which forces it to be built, and stores it under its key. String1_commonMain.kt
 * continues the same strings file with the remaining entries.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every resource path in this file; because it is private, each resource file
 * declares its own copy.
 */
private const val MD: String = "composeResources/de.cyritor.dhbwhorb.resources/"

/**
 * The hash annotation targets the lazy delegate rather than the property itself, as the delegate:
 * use-site target states.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1815909174)
internal val Res.string.date: StringResource by lazy {
      // A single ResourceItem with an empty qualifier set, so this text is used for every
      // configuration. The two numbers are the entry's offset and size in the .cvr file: date
      // covers bytes 10 to 29, and end_time starts at 31.
      StringResource(
    id = "string:date",
    key = "date",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 20),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 2528219)
internal val Res.string.end_time: StringResource by lazy {
      StringResource(
    id = "string:end_time",
    key = "end_time",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31, 20),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1374037156)
internal val Res.string.lecture_details: StringResource by lazy {
      StringResource(
    id = "string:lecture_details",
    key = "lecture_details",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52, 43),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1426332960)
internal val Res.string.lecturer: StringResource by lazy {
      StringResource(
    id = "string:lecturer",
    key = "lecturer",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 96, 28),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1426333052)
internal val Res.string.lecturers: StringResource by lazy {
      StringResource(
    id = "string:lecturers",
    key = "lecturers",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 125, 29),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 691855911)
internal val Res.string.login: StringResource by lazy {
      StringResource(
    id = "string:login",
    key = "login",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 155, 21),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1064190678)
internal val Res.string.password_cannot_be_empty: StringResource by lazy {
      StringResource(
    id = "string:password_cannot_be_empty",
    key = "password_cannot_be_empty",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 177, 64),
    ),
  )
}

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1807480228)
internal val Res.string.room: StringResource by lazy {
      StringResource(
    id = "string:room",
    key = "room",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 242, 20),
    ),
  )
}

/**
 * Callers must opt in to InternalResourceApi. map.put replaces any entry already stored under the
 * same key, so registering twice writes the same cached instances again.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading each property here triggers its lazy construction, and the key written always equals
  // the key stored inside the resource.
  map.put("date", Res.string.date)
  map.put("end_time", Res.string.end_time)
  map.put("lecture_details", Res.string.lecture_details)
  map.put("lecturer", Res.string.lecturer)
  map.put("lecturers", Res.string.lecturers)
  map.put("login", Res.string.login)
  map.put("password_cannot_be_empty", Res.string.password_cannot_be_empty)
  map.put("room", Res.string.room)
}
