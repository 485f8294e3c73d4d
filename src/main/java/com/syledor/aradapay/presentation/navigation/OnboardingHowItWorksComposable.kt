/*
 * Builds the content for the onboarding how-it-works destination, showing the shared user name and
 * sending Get Started to the dashboard.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syledor.aradapay.presentation.auth.OnboardingHowItWorksScreen

/**
 * The content lambda reads userNameState.value, so a change to the name recomposes the screen.
 */
internal fun onboardingHowItWorksComposable(
    userNameState: MutableState<String>,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    OnboardingHowItWorksScreen(
        userName = userNameState.value,
        onGetStarted = OnboardingGetStartedAction(navController),
    )
}
