/*
 * Builds a friend_detail route from a friend id and navigates there.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

/** Navigate to the friend detail screen */
internal class OpenFriendDetail(
    private val navController: NavHostController,
) : (String) -> Unit {
    /**
     * For example, id 42 yields the route friend_detail/42.
     */
    override fun invoke(friendId: String) {
        navController.navigate("friend_detail/$friendId")
    }
}
