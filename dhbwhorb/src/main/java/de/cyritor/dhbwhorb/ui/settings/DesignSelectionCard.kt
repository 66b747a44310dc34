/*
 * Settings card for appearance: theme mode chips, a Material You switch and a row of seed colour
 * swatches. It is stateless. The caller passes in the current themeMode, materialYouEnabled and
 * seedColor, and receives each change through the matching callback. A selection only moves once
 * the caller passes the new value back in.
 */
package de.cyritor.dhbwhorb.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.cyritor.dhbwhorb.data.storage.preferences.ThemeMode

/**
 * A fixed palette offered as seed colours; list order sets the swatch order and the index in each
 * test tag, seedColor_0 to seedColor_4.
 */
private val SeedColors = listOf(Color(0xFFE2001A), Color(0xFF1565C0), Color(0xFF2E7D32), Color(0xFF6A1B9A), Color(0xFFEF6C00))

@Composable
fun DesignSelectionCard(
    themeMode: ThemeMode,
    onThemeModeChanged: (ThemeMode) -> Unit,
    materialYouEnabled: Boolean,
    onMaterialYouChanged: (Boolean) -> Unit,
    seedColor: Color,
    onSeedColorChanged: (Color) -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Design", style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per ThemeMode entry, in declaration order. Each label is the enum name
                // lowercased with its first letter raised, so an entry named ABC would read Abc.
                ThemeMode.entries.forEach { mode ->
                    FilterChip(
                        selected = mode == themeMode,
                        onClick = { onThemeModeChanged(mode) },
                        label = { Text(mode.name.lowercase().replaceFirstChar { it.uppercase() }) },
                        modifier = Modifier.testTag("themeMode_${mode.name}"),
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) takes the free width, pushing the switch to the end of the row.
                Text("Material You", modifier = Modifier.weight(1f))
                Switch(
                    checked = materialYouEnabled,
                    onCheckedChange = onMaterialYouChanged,
                    modifier = Modifier.testTag("materialYouSwitch"),
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The selected swatch gets a 3.dp ring instead of 1.dp. Selection is matched by
                // Color equality, so a seedColor outside SeedColors leaves no swatch marked.
                // Modifier order matters here: the ring is drawn at the full 32.dp, then the 4.dp
                // padding shrinks the fill, the click area and the test tag to a 24.dp circle
                // inside it.
                SeedColors.forEachIndexed { index, color ->
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .border(
                                width = if (color == seedColor) 3.dp else 1.dp,
                                color = MaterialTheme.colorScheme.onSurface,
                                shape = CircleShape,
                            )
                            .padding(4.dp)
                            .background(color, CircleShape)
                            .clickable { onSeedColorChanged(color) }
                            .testTag("seedColor_$index"),
                    )
                }
            }
        }
    }
}
