/*
 * Builds the content for the analytics destination, wiring its back and friend-detail callbacks to
 * actions on the given NavHostController.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syledor.aradapay.presentation.analytics.AnalyticsScreen

/**
 * The returned lambda has the content type of a composable navigation destination.
 */
internal fun analyticsComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AnalyticsScreen(
        onBack = AnalyticsBackAction(navController),
        onViewFriendDetail = OpenFriendDetail(navController),
    )
}
