/*
 * Builds a full-height modal bottom sheet for asking a friend for money. The chosen friend, amount
 * text, note and picker flag are kept in remembered MutableState values. The state holders
 * themselves, not their values, are handed to small action objects such as SendMoneyRequestAction
 * and PickMatchingFriend, so a handler built once still sees the latest input when it runs. The
 * send button's enabled state depends on the amount alone. When tapped, the action reads all three
 * fields, notifies and calls onDismiss. The contact picker is composed beside the sheet rather
 * than inside it.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.common.BankContactPickerSheet
import com.syledor.aradapay.presentation.components.FinancialHeroAmountCard
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

// Sample friends offered as chips; the picker reaches the rest of the contacts.
private val quickRequestFriends = listOf(
    QuickRequestFriend("Ahmet Yılmaz", "Ahmet#7821", "AY"),
    QuickRequestFriend("Zeynep Kaya", "Zeynep#3412", "ZK"),
    QuickRequestFriend("Mert Demir", "Mert#9015", "MD"),
    QuickRequestFriend("Elif Şahin", "Elif#4420", "EŞ"),
)

/**
 * The "Para İste" sheet: choose a friend (a chip or the contact picker), enter the amount and an
 * optional note, and send. Its fields start afresh each time the sheet opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RequestMoneySheet(
    accentColor: Color,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Starts on the first chip so a recipient is always set; first() relies on quickRequestFriends
    // being non-empty, which the literal list above guarantees.
    val selectedFriend = remember { mutableStateOf(quickRequestFriends.first()) }
    val requestAmount = remember { mutableStateOf("") }
    val requestNote = remember { mutableStateOf("") }
    val showPickerInRequestSheet = remember { mutableStateOf(false) }

    // Closing by swipe or scrim only calls onDismiss; the sheet stays composed until the caller
    // stops showing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        // Opens fully, so the send button is in view without dragging
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                Text(
                    text = "Para İste",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "Kimden isteyeceğini seç, tutarı gir",
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // A friend picked from the contacts who is not among the chips is shown first.
            val friends = if (quickRequestFriends.any { it.name == selectedFriend.value.name }) {
                quickRequestFriends
            } else {
                // Matching is by name only. Picking a contact named Can Öz gives [Can Öz, Ahmet
                // Yılmaz, Zeynep Kaya, Mert Demir, Elif Şahin]. Picking someone who shares a
                // chip's name adds nothing to the row.
                listOf(selectedFriend.value) + quickRequestFriends
            }
            // Receives the state holder rather than its value, so the row can both read and
            // replace the selection.
            FriendsRowContent(friends = friends, selectedFriend = selectedFriend)

            // Only raises the flag; the picker itself is composed after the sheet, at the bottom
            // of this function.
            OutlinedButton(onClick = { showPickerInRequestSheet.value = true }) {
                Icon(imageVector = Icons.Default.Contacts, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(text = "Rehberden seç", color = primaryEmerald)
            }

            FinancialHeroAmountCard(
                label = "İstenen Tutar",
                amountValue = requestAmount.value,
                onAmountChange = remember { RequestAmountChanged(requestAmount) },
            ) {
                // Scrolls sideways so the quick amount chips stay reachable when they are wider
                // than the card.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = QuickAmountChips(requestAmount),
                )
            }

            OutlinedTextField(
                value = requestNote.value,
                onValueChange = remember { RequestNoteChanged(requestNote) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Not (isteğe bağlı)") },
                singleLine = true,
            )

            // Blank, non-numeric, zero and negative amounts cannot be sent.
            val parsedAmount = requestAmount.value.replace(',', '.').toDoubleOrNull()
            // The comma swap applies to this check only. Typing 12,5 parses as 12.5 and enables
            // the button, but the message still shows the raw text 12,5.
            val isAmountValid = parsedAmount != null && parsedAmount > 0.0
            Button(
                onClick = remember(context, onDismiss) {
                    SendMoneyRequestAction(context, selectedFriend, requestAmount, requestNote, onDismiss)
                },
                enabled = isAmountValid,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor),
            ) {
                Text(text = "Talep Gönder", fontWeight = FontWeight.Bold)
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    if (showPickerInRequestSheet.value) {
        // Remembered inside the if, so both handlers are dropped when the picker closes and
        // rebuilt the next time it opens.
        val pickFriend = remember { PickMatchingFriend(selectedFriend) }
        val hidePicker = remember { HidePickerInRequestSheet(showPickerInRequestSheet) }
        // Confirm applies the choice before hiding the picker; dismiss hides it and leaves the
        // selected friend as it was.
        BankContactPickerSheet(
            onConfirm = { ids, all ->
                pickFriend(ids, all)
                hidePicker()
            },
            onDismiss = hidePicker,
        )
    }
}
