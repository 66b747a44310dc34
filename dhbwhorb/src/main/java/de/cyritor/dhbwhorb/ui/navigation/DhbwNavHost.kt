/*
 * Builds the app's navigation graph of four type-safe routes, each also reachable through a deep
 * link, and maps the current destination back to a bottom-bar item. Every page receives switchTab
 * as its tab callback, so all tab changes go through one navigate call that saves and restores
 * per-tab state. currentNavItem observes the same back stack to pick the highlighted tab.
 */
package de.cyritor.dhbwhorb.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import de.cyritor.dhbwhorb.ui.pages.DocumentsPage
import de.cyritor.dhbwhorb.ui.pages.GradesPage
import de.cyritor.dhbwhorb.ui.pages.SettingsPage
import de.cyritor.dhbwhorb.ui.pages.TimetablePage

@Composable
fun DhbwNavHost(
    navController: NavHostController = rememberNavController(),
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    NavHost(
        navController = navController,
        startDestination = Route.Timetable(),
    ) {
        composable<Route.Timetable>(
            deepLinks = listOf(navDeepLink<Route.Timetable>(basePath = "dhbw://timetable")),
        ) { entry ->
            val route = entry.toRoute<Route.Timetable>()
            TimetablePage(
                initialWeek = route.week,
                onSwitchTab = navController::switchTab,
                modifier = modifier,
            )
        }

        composable<Route.Grades>(
            deepLinks = listOf(navDeepLink<Route.Grades>(basePath = "dhbw://grades")),
        ) {
            GradesPage(onSwitchTab = navController::switchTab, modifier = modifier)
        }

        composable<Route.Documents>(
            deepLinks = listOf(navDeepLink<Route.Documents>(basePath = "dhbw://documents")),
        ) {
            DocumentsPage(onSwitchTab = navController::switchTab, modifier = modifier)
        }

        composable<Route.Settings>(
            deepLinks = listOf(navDeepLink<Route.Settings>(basePath = "dhbw://settings")),
        ) {
            // Settings is the only page given onLogout, which is passed straight through from the
            // caller.
            SettingsPage(onNavigate = navController::switchTab, onLogout = onLogout, modifier = modifier)
        }
    }
}

fun NavController.switchTab(item: BottomNavItem) {
    navigate(item.toRoute()) {
        // Popping to the start destination keeps tab switches from piling up back-stack entries,
        // and saveState keeps the tab being left restorable.
        popUpTo(graph.startDestinationId) { saveState = true }
        // Reselecting the current tab reuses its entry instead of stacking a copy.
        launchSingleTop = true
        restoreState = true
    }
}

@Composable
fun NavController.currentNavItem(): BottomNavItem {
    val entry = currentBackStackEntryAsState().value
    // Before any entry exists, TIMETABLE is reported, matching the start destination.
    val dest = entry?.destination ?: return BottomNavItem.TIMETABLE
    return BottomNavItem.entries.firstOrNull { item ->
        when (item) {
            BottomNavItem.TIMETABLE -> dest.hasRoute(Route.Timetable::class)
            BottomNavItem.GRADES -> dest.hasRoute(Route.Grades::class)
            BottomNavItem.DOCUMENTS -> dest.hasRoute(Route.Documents::class)
            BottomNavItem.SETTINGS -> dest.hasRoute(Route.Settings::class)
        }
    } ?: BottomNavItem.TIMETABLE
}
