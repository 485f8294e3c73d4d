/*
 * Turns a group id into the add-expense route, passing the id as that destination's group query
 * argument.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

/** Opens add expense for the group with the given id; the saved expense also goes into that group. */
internal class OpenAddExpenseInGroupAction(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(groupId: String) {
        navController.navigate("add_expense?group=$groupId")
    }
}
