/*
 * Holds the figures the dashboard reads and derives them from a list of expenses. Building it
 * through from guarantees that netBalance equals totalReceivable minus totalPayable; the primary
 * constructor accepts any three numbers without checking them.
 */
package com.syledor.aradapay.presentation.dashboard

import com.syledor.aradapay.domain.model.Expense

/** What the dashboard shows: the profile from the host and the balances from its expense list. */
data class DashboardUiState(
    val userName: String,
    val userAvatarEmoji: String,
    val userIban: String,
    val isDataLocked: Boolean,
    val netBalance: Double,
    val totalReceivable: Double,
    val totalPayable: Double,
) {
    companion object {
        /**
         * For an expense you paid, the others owe you the amount less your own share; for one
         * someone else paid, you owe your share. The net balance is what you get less what you owe.
         */
        fun from(
            userName: String,
            userAvatarEmoji: String,
            userIban: String,
            isDataLocked: Boolean,
            expenses: List<Expense>,
        ): DashboardUiState {
            // Worked example: you paid 300 with a share of 100, and a friend paid 90 with your
            // share at 30. Receivable is 300 - 100 = 200, payable is 30, and net is 170. An empty
            // list gives 0 for all three.
            val totalReceivable = expenses.filter { it.paidByYou }.sumOf { it.amount - it.sharePerPerson }
            val totalPayable = expenses.filterNot { it.paidByYou }.sumOf { it.sharePerPerson }
            return DashboardUiState(
                userName = userName,
                userAvatarEmoji = userAvatarEmoji,
                userIban = userIban,
                isDataLocked = isDataLocked,
                netBalance = totalReceivable - totalPayable,
                totalReceivable = totalReceivable,
                totalPayable = totalPayable,
            )
        }
    }
}
