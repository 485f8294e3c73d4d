/*
 * Implements a composable function type as a class holding one ItemizedExpense, so a parent's icon
 * slot can take an object instead of a lambda.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald

/** The expense's category icon, emerald when the friend owes you and rose when you owe. */
internal class ExpenseIconContent(private val expense: ItemizedExpense) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Box fills whatever size the slot gives and centres a fixed 20dp icon; only
        // isIncoming changes its tint.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                expense.icon,
                contentDescription = null,
                tint = if (expense.isIncoming) primaryEmerald else accentRose,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
