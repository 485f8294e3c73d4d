/*
 * Renders one group by looking it up by id in the activity-scoped GroupsViewModel and reading its
 * expenses from expensesByGroup. Both are snapshot collections, so when addExpense replaces the
 * group or prepends an expense, this screen recomposes with the new values. The layout is a fixed
 * header, the group card and an add button, followed by one LazyColumn. That list holds a members
 * section and an expenses section, each headed by its count. Each expense row is coloured by
 * whether you paid it and whether it is settled.
 */
package com.syledor.aradapay.presentation.groups

import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.accentRoseContainer
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

/**
 * One group: its card, its members with their balances and its expenses. The groups come from the
 * activity's GroupsViewModel, the same list GroupsScreen shows and adds to.
 */
@Composable
fun GroupDetailScreen(
    groupId: String,
    onBack: () -> Unit = {},
    onAddExpense: (String) -> Unit = {},
    viewModel: GroupsViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    // Looked up on every recomposition. Because addExpense replaces a group at its index in the
    // snapshot list, the new balances show here without any extra refresh.
    val group = viewModel.groups.firstOrNull { it.id == groupId }
    // A group with no key in the map, such as one just made in the create sheet, gives an empty
    // list and so the empty-expenses text below.
    val expenses = viewModel.expensesByGroup[groupId].orEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The header is drawn before the null check, so the back button stays available even for
        // an unknown id.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilledTonalIconButton(
                onClick = onBack,
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = Color.White)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = textPrimary, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(12.dp))
            Text(
                text = "Grup Detayı",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // An id that is no longer in the list (e.g. after the process was restarted)
        if (group == null) {
            Text("Grup bulunamadı", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            // Leaves only the Column's lambda, so nothing else is drawn. Past this point the
            // compiler treats group as non-null.
            return@Column
        }

        // The group's card: emoji, name, member count, category and your balance
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = Color.White) {
            // GroupCardContent gets the same object the list holds, so the balance shown follows
            // each addExpense.
            GroupCardContent(group)
        }

        // Only reports the group id through onAddExpense; this screen never writes to the view
        // model itself.
        Button(
            onClick = { onAddExpense(group.id) },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
        ) {
            Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text("Harcama Ekle", fontWeight = FontWeight.Bold)
        }

        // fillMaxSize on an unweighted Column child takes only the height left below the button.
        // So the two sections scroll while the header, card and button stay fixed.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The count is the member total, for example "ÜYELER (4)" for Kadıköy Evi.
            item { GroupDetailSectionTitle("ÜYELER (${group.members.size})") }
            // Member and expense ids may overlap, so each key carries its kind
            items(
                count = group.members.size,
                key = GroupDetailItemKey({ "member_${(it as GroupMember).id}" }, group.members),
                contentType = GroupDetailItemContentType(GroupDetailNoContentType, group.members)
            ) { index ->
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color.White) {
                    // The member content object is created and then invoked here to emit the row.
                    GroupDetailMemberContent(group.members[index])()
                }
            }
            item { GroupDetailSectionTitle("HARCAMALAR (${expenses.size})") }
            // Adds the message as its own item only when the list is empty; the items call below
            // then adds zero rows.
            if (expenses.isEmpty()) {
                item {
                    Text("Bu grupta henüz harcama yok", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            items(
                count = expenses.size,
                key = GroupDetailItemKey({ "expense_${(it as GroupExpenseItem).id}" }, expenses),
                contentType = GroupDetailItemContentType(GroupDetailNoContentType, expenses)
            ) { index ->
                GroupExpenseRow(expenses[index])
            }
        }
    }
}

/**
 * Section label used for both headings. Its 6dp top padding adds to the LazyColumn's 8dp item
 * spacing.
 */
@Composable
private fun GroupDetailSectionTitle(text: String) {
    Text(
        text = text,
        color = textSecondary,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(top = 6.dp)
    )
}

/** One expense: who paid it, the total, your share and whether it is settled. */
@Composable
private fun GroupExpenseRow(expense: GroupExpenseItem) {
    // You are recognised only by the literal payer name "Sen", which is the value addExpense
    // writes. Any other name counts as someone else.
    val paidByYou = expense.payerName == "Sen"
    // Settled is checked first, so a settled share is grey whoever paid
    val shareColor = when {
        expense.isSettled -> textSecondary
        paidByYou -> primaryEmerald
        else -> accentRose
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, surfaceContainerHigh)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon circle follows the payer alone, so a settled expense keeps its green or
            // rose icon while its share turns grey.
            Surface(
                modifier = Modifier.size(34.dp),
                shape = CircleShape,
                color = if (paidByYou) primaryEmeraldContainer else accentRoseContainer
            ) {
                Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                    Icon(expense.icon, contentDescription = null, tint = if (paidByYou) primaryEmerald else accentRose, modifier = Modifier.size(16.dp))
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(expense.title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                Spacer(Modifier.height(2.dp))
                // Locale.US keeps a dot separator. For an expense you paid of 600.0 this reads
                // "Sen ödedin • Toplam 600.00 ₺".
                Text(
                    text = "${if (paidByYou) "Sen ödedin" else "${expense.payerName} ödedi"} • Toplam ${String.format(Locale.US, "%.2f", expense.totalAmount)} ₺",
                    color = textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(expense.date, color = Color(0xFF94A3B8), style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.width(8.dp))
            Column(horizontalAlignment = Alignment.End) {
                // The label switches on isSettled, and the amount below is struck through in the
                // same case.
                Text(if (expense.isSettled) "Fitleşildi" else "Payın", color = textSecondary, fontSize = 11.sp)
                // Always two decimals, so a share of 33.33 shows as "33.33 ₺" and 87.5 as "87.50
                // ₺".
                Text(
                    text = "${String.format(Locale.US, "%.2f", expense.yourShare)} ₺",
                    color = shareColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall,
                    textDecoration = if (expense.isSettled) TextDecoration.LineThrough else null
                )
            }
        }
    }
}
