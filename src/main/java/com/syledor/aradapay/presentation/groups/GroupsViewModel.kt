/*
 * Keeps sample groups and their expenses in snapshot state for as long as the activity lives, so
 * screens reading them recompose on any change. Groups sit in a list, and expenses sit in a map
 * from group id to an immutable list; the two are linked only by that id. addExpense is the one
 * write path here. It prepends an item to the group's list and replaces the group with a copy
 * whose balances include what the others now owe you. The member with id "me" is your row in every
 * group, and its balance matches the group's userBalance.
 */
package com.syledor.aradapay.presentation.groups

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.DirectionsBoat
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.LocalParking
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.ViewModel
import com.syledor.aradapay.domain.model.Expense
import com.syledor.aradapay.domain.model.ExpenseCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The groups of the Gruplar tab and their expenses. GroupsScreen and GroupDetailScreen take it
 * scoped to the activity, so a group created in the create sheet also opens in the detail.
 */
@HiltViewModel
class GroupsViewModel @Inject constructor() : ViewModel() {

    // Mock Groups Data
    // A snapshot state list, so groups.add from the create sheet triggers recomposition and the
    // totals and filter are recomputed. It lives as long as the activity, so added groups stay
    // when the tab is left and opened again.
    val groups: SnapshotStateList<GroupData> = mutableStateListOf(
        GroupData(
            id = "grp_1",
            name = "Kadıköy Evi",
            emoji = "🏠",
            category = "Ev & Yaşam",
            members = listOf(
                GroupMember("me", "Sen (Mehmet)", "MD", 350.0),
                GroupMember("1", "Ahmet Yılmaz", "AY", 100.0),
                GroupMember("2", "Zeynep Kaya", "ZK", -200.0),
                GroupMember("3", "Mert Demir", "MD", -250.0)
            ),
            userBalance = 350.0
        ),
        GroupData(
            id = "grp_2",
            name = "Bodrum Tatili 2026",
            emoji = "🏖️",
            category = "Seyahat",
            members = listOf(
                GroupMember("me", "Sen (Mehmet)", "MD", -120.0),
                GroupMember("5", "Burak Öztürk", "BÖ", 400.0),
                GroupMember("4", "Elif Şahin", "EŞ", -180.0),
                GroupMember("6", "Selin Aydın", "SA", -100.0)
            ),
            userBalance = -120.0
        ),
        GroupData(
            id = "grp_3",
            name = "Ofis Öğle Yemekleri",
            emoji = "🍕",
            category = "Yemek",
            members = listOf(
                GroupMember("me", "Sen (Mehmet)", "MD", 0.0),
                GroupMember("1", "Ahmet Yılmaz", "AY", 0.0),
                GroupMember("8", "Deniz Çelik", "DÇ", 0.0)
            ),
            userBalance = 0.0
        ),
        GroupData(
            id = "grp_4",
            name = "Hafta Sonu Kaçamağı",
            emoji = "🚗",
            category = "Etkinlik",
            members = listOf(
                GroupMember("me", "Sen (Mehmet)", "MD", 250.0),
                GroupMember("3", "Mert Demir", "MD", -150.0),
                GroupMember("2", "Zeynep Kaya", "ZK", -100.0)
            ),
            userBalance = 250.0
        )
    )

    // Sample expenses by group id, split equally among the members. The unsettled ones add up to
    // the members' balances above (e.g. Kadıköy Evi: you paid 600 of 1000, so +350). A group
    // created in the sheet has none yet; addExpense puts new ones first.
    val expensesByGroup: SnapshotStateMap<String, List<GroupExpenseItem>> = mutableStateMapOf(
        "grp_1" to listOf(
            GroupExpenseItem("ge_1", "Elektrik & Doğalgaz Faturası", 600.0, "Sen", 150.0, "Bugün, 09:20", Icons.Filled.Receipt),
            GroupExpenseItem("ge_2", "Migros Ortak Mutfak", 350.0, "Ahmet Yılmaz", 87.5, "Dün, 19:40", Icons.Filled.ShoppingCart),
            GroupExpenseItem("ge_3", "Ekmek & Süt", 50.0, "Zeynep Kaya", 12.5, "18 Ağu, 08:15", Icons.Filled.ShoppingCart),
            GroupExpenseItem("ge_4", "İnternet Faturası", 400.0, "Mert Demir", 100.0, "1 Ağu, 10:00", Icons.Filled.Wifi, isSettled = true)
        ),
        "grp_2" to listOf(
            GroupExpenseItem("ge_5", "Otel Konaklaması", 700.0, "Burak Öztürk", 175.0, "12 Tem, 14:00", Icons.Filled.Hotel),
            GroupExpenseItem("ge_6", "Benzin", 120.0, "Elif Şahin", 30.0, "12 Tem, 08:45", Icons.Filled.LocalGasStation),
            GroupExpenseItem("ge_7", "Tekne Turu", 200.0, "Selin Aydın", 50.0, "13 Tem, 11:30", Icons.Filled.DirectionsBoat),
            GroupExpenseItem("ge_8", "Balık Restoranı", 180.0, "Sen", 45.0, "13 Tem, 21:15", Icons.Filled.Restaurant)
        ),
        "grp_3" to listOf(
            GroupExpenseItem("ge_9", "Pizza Siparişi", 450.0, "Ahmet Yılmaz", 150.0, "Dün, 12:30", Icons.Filled.Fastfood, isSettled = true),
            GroupExpenseItem("ge_10", "Döner & Ayran", 270.0, "Sen", 90.0, "16 Ağu, 12:45", Icons.Filled.Restaurant, isSettled = true)
        ),
        "grp_4" to listOf(
            GroupExpenseItem("ge_11", "Araç Kiralama", 450.0, "Sen", 150.0, "9 Ağu, 09:00", Icons.Filled.DirectionsCar),
            GroupExpenseItem("ge_12", "Kahvaltı", 100.0, "Zeynep Kaya", 33.33, "10 Ağu, 10:30", Icons.Filled.Fastfood),
            GroupExpenseItem("ge_13", "Otopark", 50.0, "Mert Demir", 16.67, "10 Ağu, 18:00", Icons.Filled.LocalParking)
        )
    )

    /**
     * Adds an expense you paid to the group: listed first, with your share as the expense splits
     * it, and the group's balance and your member row grow by what the others now owe you.
     */
    fun addExpense(groupId: String, expense: Expense) {
        // indexOfFirst gives -1 when no group has this id. The index is kept so the updated copy
        // can later be written back into the same slot.
        val index = groups.indexOfFirst { it.id == groupId }
        // An unknown group id changes nothing: no expense enters the map and no balance moves.
        if (index < 0) return
        // "HH" is the 24-hour clock in the device's default time zone, so an evening expense is
        // labelled like "Bugün, 21:05".
        val time = SimpleDateFormat("HH:mm", Locale("tr", "TR")).format(Date())
        // The item id is the expense id with a "ge_" prefix, so "exp_42" becomes "ge_exp_42". The
        // payer is always "Sen", which GroupExpenseRow reads as paid by you.
        val item = GroupExpenseItem(
            "ge_${expense.id}", expense.description, expense.amount, "Sen", expense.sharePerPerson,
            "Bugün, $time", categoryIcon(expense.category)
        )
        // Builds a new list with the item first and stores it under the key, so the snapshot map
        // records a write. A group with no entry yet starts its list here.
        expensesByGroup[groupId] = listOf(item) + expensesByGroup[groupId].orEmpty()
        // Your share is what you would owe anyway, so the rest of the total is owed to you. For
        // example, 300 split four ways at 75 each gives 300 − 75 = 225.
        val owedToYou = expense.amount - expense.sharePerPerson
        val group = groups[index]
        // The group is replaced with a copy, and setting it at its index is a list write the
        // snapshot state observes. Only your "me" row and userBalance change, both by owedToYou.
        // With the 225 example, Kadıköy Evi goes from 350 to 575, and the other members' rows stay
        // as they were.
        groups[index] = group.copy(
            members = group.members.map { if (it.id == "me") it.copy(balanceInGroup = it.balanceInGroup + owedToYou) else it },
            userBalance = group.userBalance + owedToYou
        )
    }

    /**
     * A when expression without else must cover every ExpenseCategory, so a new category does not
     * compile until it has an icon here.
     */
    private fun categoryIcon(category: ExpenseCategory): ImageVector = when (category) {
        ExpenseCategory.YEMEK -> Icons.Filled.Restaurant
        ExpenseCategory.MARKET -> Icons.Filled.ShoppingCart
        ExpenseCategory.KIRA -> Icons.Filled.Home
        ExpenseCategory.FATURA -> Icons.Filled.Receipt
        ExpenseCategory.EĞLENCE -> Icons.Filled.Celebration
        ExpenseCategory.SEYAHAT -> Icons.Filled.Flight
        ExpenseCategory.GENEL -> Icons.Filled.Payments
    }
}
