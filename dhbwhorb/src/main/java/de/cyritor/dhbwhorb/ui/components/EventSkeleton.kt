/*
 * Draws a filled, rounded placeholder block in the theme's surfaceVariant colour.
 */
package de.cyritor.dhbwhorb.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A plain block standing in for a lecture while the week loads.
 */
@Composable
fun EventSkeleton(modifier: Modifier = Modifier, isCompact: Boolean = false) {
    // The Box has no content and no height of its own, so the caller's modifier must give it a
    // height or it collapses to the minimum; compact blocks use a 2.dp corner radius instead of
    // 4.dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(if (isCompact) 2.dp else 4.dp)),
    )
}
