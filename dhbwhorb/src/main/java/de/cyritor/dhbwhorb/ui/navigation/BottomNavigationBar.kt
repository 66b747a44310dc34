/*
 * Defines the four bottom tabs with their labels, icons and routes, and draws them as a Material
 * navigation bar. The bar holds no state of its own. The caller says which tab is selected and
 * handles onNavigate itself, and toRoute gives the destination for each tab.
 */
package de.cyritor.dhbwhorb.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag

enum class BottomNavItem(val label: String, val icon: ImageVector) {
    TIMETABLE("Timetable", Icons.Default.CalendarMonth),
    GRADES("Grades", Icons.Default.School),
    DOCUMENTS("Documents", Icons.Default.Description),
    SETTINGS("Settings", Icons.Default.Settings),
    ;

    /**
     * TIMETABLE always yields a Timetable with week null, so switching tabs returns to the current
     * week rather than the last one viewed.
     */
    fun toRoute(): Route =
        when (this) {
            TIMETABLE -> Route.Timetable()
            GRADES -> Route.Grades
            DOCUMENTS -> Route.Documents
            SETTINGS -> Route.Settings
        }
}

@Composable
fun BottomNavigationBar(selected: BottomNavItem, onNavigate: (BottomNavItem) -> Unit) {
    NavigationBar {
        // Tabs appear in enum declaration order, and each test tag uses the enum name, such as
        // bottomNav_GRADES. Icons get no content description because the label text beside them
        // already names the tab.
        BottomNavItem.entries.forEach { item ->
            NavigationBarItem(
                selected = item == selected,
                onClick = { onNavigate(item) },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(item.label) },
                modifier = Modifier.testTag("bottomNav_${item.name}"),
            )
        }
    }
}
