package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

import com.syledor.aradapay.presentation.expense.ExpenseParticipant

// Selects the participant whose id is the first of the chosen ids, if any.
internal fun PickMatchingFriend(
    selectedFriend: MutableState<QuickRequestFriend>,
): (Set<String>, List<ExpenseParticipant>) -> Unit = { ids, all ->
    ids.firstOrNull()?.let { id ->
        all.firstOrNull { it.id == id }?.let { p ->
            selectedFriend.value = QuickRequestFriend(p.name, p.tag, p.avatar)
        }
    }
}
