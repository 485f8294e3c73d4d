/*
 * Runs a modal contact picker whose state lives in this composable: a mutable copy of the
 * contacts, the ordered list of selected ids, and the search text. On every recomposition it
 * filters the contacts by the trimmed query and maps the selected ids back to contacts for the
 * chips. The search field, chips, member rows and the add-contact action are handed these same
 * state objects, so any change they make is picked up on the next recomposition. Confirm reports
 * copies of the selection and the contacts, while dismissal reports nothing.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/** Sample AradaPay members offered by the picker; ids match FriendDetailScreen's friends. */
internal val defaultPickerContacts: List<ExpenseParticipant> = listOf(
    ExpenseParticipant("1", "Ahmet Yılmaz", "Ahmet#7821", "AY"),
    ExpenseParticipant("2", "Zeynep Kaya", "Zeynep#3412", "ZK"),
    ExpenseParticipant("3", "Mert Demir", "Mert#9015", "MD"),
    ExpenseParticipant("4", "Elif Şahin", "Elif#4420", "EŞ"),
    ExpenseParticipant("5", "Burak Öztürk", "Burak#6108", "BÖ"),
    ExpenseParticipant("6", "Selin Aydın", "Selin#2839", "SA"),
    ExpenseParticipant("7", "Caner Erkin", "Caner#1903", "CE"),
    ExpenseParticipant("8", "Deniz Çelik", "Deniz#5522", "DÇ"),
)

/**
 * Contact picker: a search field, the chips of the selected people (a tap deselects), the
 * matching members, and a row adding the typed text as a new contact when it matches nobody.
 * Confirm hands the selected ids and all contacts, typed ones included; the caller closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BankContactPickerSheet(
    contacts: List<ExpenseParticipant> = defaultPickerContacts,
    initiallySelected: Set<String> = emptySet(),
    onConfirm: (Set<String>, List<ExpenseParticipant>) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // remember copies the parameters once, so later changes the caller makes to contacts or
    // initiallySelected are ignored while the sheet stays in composition.
    val contactsList = remember { contacts.toMutableStateList() }
    // The selection is kept as a list rather than a set, so the chips follow the order in which
    // people were selected.
    val currentSelected = remember { initiallySelected.toMutableStateList() }
    val searchQuery = remember { mutableStateOf("") }
    // This is built once with references to the three state objects, so it keeps working on the
    // same lists across recompositions.
    val addCustomContact = remember { AddCustomContact(contactsList, currentSelected, context, searchQuery) }

    // Name or tag contains the query, ignoring case
    val query = searchQuery.value.trim()
    // An empty query keeps every contact. Because tags are searched too, a query like "#78" can
    // match a contact whose name contains no such text.
    val filteredMembers = contactsList.filter {
        query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.tag.contains(query, ignoreCase = true)
    }
    // Chips in the order the people were selected
    val selectedParticipants = currentSelected.mapNotNull { id -> contactsList.firstOrNull { it.id == id } }

    // skipPartiallyExpanded opens the sheet fully at once. Dismissing by drag or by tapping
    // outside goes to onDismiss and reports no selection.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(surfaceContainerHigh, RoundedCornerShape(2.dp))
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Kişi Seç", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(surfaceContainerLow, RoundedCornerShape(14.dp))
            ) {
                BankContactPickerSearchField(searchQuery)
            }

            // When nothing is selected the chip row is left out entirely rather than shown empty,
            // so the layout closes the gap.
            if (selectedParticipants.isNotEmpty()) {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    content = BankContactPickerParticipantRow(selectedParticipants, currentSelected)
                )
            }

            // Shrinks on short screens so the confirm button stays in view
            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp).weight(1f, fill = false)) {
                // The header receives the filtered list, not the full one.
                item { BankContactPickerMembersHeader(filteredMembers) }
                // Rows are keyed by contact id, so they keep their state when filtering moves
                // them. Two contacts with the same id would make LazyColumn throw on the duplicate
                // key.
                items(count = filteredMembers.size, key = { filteredMembers[it].id }) { index ->
                    BankContactPickerItemContent(filteredMembers, index, currentSelected, filteredMembers)
                }
                // The typed text matches nobody: offer it as a new contact
                if (query.isNotEmpty() && filteredMembers.isEmpty()) {
                    item {
                        // The row exists only while a non-empty query matches nobody, so a tap
                        // that reaches addCustomContact always comes with such a query.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .bounceClick(onClick = addCustomContact)
                                .padding(vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Surface(modifier = Modifier.size(42.dp), shape = CircleShape, color = primaryEmeraldContainer) {
                                Box(contentAlignment = Alignment.Center) {
                                    Icon(Icons.Default.PersonAdd, null, modifier = Modifier.size(20.dp), tint = primaryEmerald)
                                }
                            }
                            Spacer(Modifier.width(12.dp))
                            Column {
                                // The quoted text is the trimmed query, the same text used for
                                // matching.
                                Text("“$query” kişisini ekle", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                                Text("AradaPay'de bulunamadı, yeni kişi olarak eklenir", color = textSecondary, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }

            // toSet and toList hand the caller copies, so later edits inside the sheet do not
            // change what was reported.
            Button(
                onClick = { onConfirm(currentSelected.toSet(), contactsList.toList()) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
            ) {
                // The count is the size of the id list, including any selected ids that have no
                // contact and therefore no chip.
                Text("Onayla (${currentSelected.size})", fontWeight = FontWeight.Bold)
            }
        }
    }
}
