package com.syledor.aradapay.presentation.settle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * The settle package's own contact picker: rows for the contacts not in excludedIds, toggled by a
 * tap; confirming hands the chosen ids and all contacts to onConfirmSelection, then dismisses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettleContactPickerSheet(
    contacts: List<SettlePickerContact>,
    excludedIds: Set<String>,
    onConfirmSelection: (Set<String>, List<SettlePickerContact>) -> Unit,
    onDismiss: () -> Unit,
) {
    val localSelectedIds = remember { mutableStateOf(emptySet<String>()) }
    val shownContacts = contacts.filter { it.id !in excludedIds }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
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
                .padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Kişi Ekle", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Text(
                text = if (shownContacts.isEmpty()) "Tüm kişiler zaten listede." else "Ödeme yapacağın kişileri seç.",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )

            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
                items(
                    count = shownContacts.size,
                    key = SettleUpItemsKeyAt({ (it as SettlePickerContact).id }, shownContacts),
                    contentType = SettleUpItemsContentTypeAt(SettleUpItemsContentTypeDefault, shownContacts)
                ) { idx ->
                    val friend = shownContacts[idx]
                    val isChecked = friend.id in localSelectedIds.value
                    Box(
                        modifier = Modifier.clickable {
                            localSelectedIds.value = if (isChecked) localSelectedIds.value - friend.id else localSelectedIds.value + friend.id
                        }
                    ) {
                        PickerContactRowContent(isChecked, friend).Content()
                    }
                }
            }

            Button(
                onClick = ConfirmSelectionAction(onConfirmSelection, contacts, onDismiss, localSelectedIds),
                enabled = localSelectedIds.value.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
            ) {
                Text("Ekle (${localSelectedIds.value.size})", fontWeight = FontWeight.Bold)
            }
        }
    }
}
