/*
 * Res is the single root for resource access: its nested objects act as receivers for resource
 * extensions, and its helpers resolve paths relative to the module's resource folder.
 */
package de.cyritor.dhbwhorb.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

internal object Res {
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/de.cyritor.dhbwhorb.resources/$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String {
    return getResourceUri("composeResources/de.cyritor.dhbwhorb.resources/$path")
  }

  /**
   * An empty object that serves as the receiver for drawable extension properties.
   */
  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
