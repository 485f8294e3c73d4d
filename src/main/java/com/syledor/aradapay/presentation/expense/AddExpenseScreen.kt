/*
 * Runs a full-screen form whose inputs live in remembered MutableState values. The participants
 * list, the parsed amount and canSave are recomputed from them on every recomposition. Several
 * handlers are small objects built once with remember and given the state holders, so they act on
 * the same state the form reads. A name passed in initialParticipantName becomes the first
 * selected participant, either matched to a picker contact or built as a new one. The picker's
 * confirm replaces both the contact list and the selection. The save button sits outside the
 * scrolling part and calls onSave at most once.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.domain.model.ExpenseCategory
import com.syledor.aradapay.domain.model.SplitMethod
import com.syledor.aradapay.presentation.common.BankContactPickerSheet
import com.syledor.aradapay.presentation.common.defaultPickerContacts
import com.syledor.aradapay.presentation.components.FinancialHeroAmountCard
import com.syledor.aradapay.presentation.components.QuickIncrementChip
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * New shared expense: amount, description, category, deadline, periodic reminder and the
 * participants chosen in the contact picker. The amount is split equally between you and them.
 */
@Composable
fun AddExpenseScreen(
    onBack: () -> Unit = EmptyExpenseAction,
    onSave: (Double, String, ExpenseCategory, SplitMethod, List<String>) -> Unit = EmptyExpenseSaveCallback,
    initialParticipantName: String = "",
) {
    val amountText = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val selectedCategory = remember { mutableStateOf(ExpenseCategory.GENEL) }
    val deadlineOptions = remember { listOf("Yok", "Bugün", "3 Gün", "1 Hafta", "1 Ay") }
    val selectedDeadline = remember { mutableStateOf<String?>(null) }
    val isPeriodicReminderEnabled = remember { mutableStateOf(false) }
    val showPicker = remember { mutableStateOf(false) }
    // Set by the first save, so a second tap while the screen leaves saves nothing more
    val isSaved = remember { mutableStateOf(false) }

    // A prefilled name is a known contact when it matches one, otherwise a new person
    val initialParticipant = remember(initialParticipantName) {
        // Trimmed first, so a blank or whitespace-only name yields null and nothing is
        // preselected.
        val name = initialParticipantName.trim()
        // Known contacts are matched ignoring case. An unknown name such as Can Öz becomes id
        // custom_Can Öz, tag Can# plus a random number from 1000 to 9999, and avatar CÖ. Empty
        // pieces from double spaces are filtered out of the avatar. Because the block is keyed on
        // the name, the random tag stays fixed across recompositions.
        if (name.isEmpty()) null
        else defaultPickerContacts.firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: ExpenseParticipant(
                id = "custom_$name",
                name = name,
                tag = "${name.split(" ").first()}#${(1000..9999).random()}",
                avatar = name.split(" ").filter { it.isNotEmpty() }.take(2)
                    .joinToString("") { it.first().uppercase() }
            )
    }
    // Seeded once, with a new person placed ahead of the defaults; a known contact or no name
    // leaves the defaults as they are. It is state rather than a constant because confirming the
    // picker replaces it. A later change of initialParticipantName does not reach this list or
    // selectedIds, since neither remember has a key.
    val allContacts = remember {
        mutableStateOf(
            if (initialParticipant == null || initialParticipant in defaultPickerContacts) defaultPickerContacts
            else listOf(initialParticipant) + defaultPickerContacts
        )
    }
    // Holds ids only; as a set it keeps one entry per id, so the same person cannot be selected
    // twice.
    val selectedIds = remember { mutableStateOf(setOfNotNull(initialParticipant?.id)) }
    // Resolved afresh against allContacts each time. An id with no matching contact is dropped,
    // and the order follows the set, not the contact list.
    val participants = selectedIds.value.mapNotNull { id -> allContacts.value.firstOrNull { it.id == id } }

    // Already dot-separated by onAmountChange, so 12,5 typed is stored as 12.5 and read as 12.5.
    // Text that does not parse, including empty text, counts as 0.0 and keeps saving off.
    val amount = amountText.value.toDoubleOrNull() ?: 0.0
    // All three must hold; for example, 40.0 with a description but no participants still cannot
    // be saved.
    val canSave = amount > 0.0 && description.value.isNotBlank() && participants.isNotEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilledTonalIconButton(
                onClick = onBack,
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = Color.White)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = textPrimary, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(14.dp))
            Text("Yeni Harcama", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }

        // Weight 1f gives this column the height left between the header and the save button, so
        // only the form scrolls and the button stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            FinancialHeroAmountCard(
                label = "Tutar",
                amountValue = amountText.value,
                // A Turkish keyboard types a comma; the amount is kept with a dot
                onAmountChange = { amountText.value = it.replace(',', '.') }
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each quick chip gets a handler remembered per value and given the amount
                    // state itself, so it works on the current text whenever it is tapped.
                    listOf(50, 100, 250, 500).forEach { addVal ->
                        QuickIncrementChip(increment = addVal, onClick = remember(addVal) { AmountAdder(addVal, amountText) })
                    }
                }
            }

            OutlinedTextField(
                value = description.value,
                onValueChange = remember { DescriptionChanged(description) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Açıklama") },
                placeholder = { Text("Örn. Akşam yemeği") },
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = primaryEmerald,
                    unfocusedBorderColor = surfaceBorder,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                )
            )

            SectionTitle("Kategori")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per ExpenseCategory entry, in declaration order. Exactly one is
                // selected at any time, starting with GENEL.
                items(ExpenseCategory.entries) { category ->
                    val isSelected = selectedCategory.value == category
                    FilterChip(
                        selected = isSelected,
                        onClick = remember(category) { CategorySelected(category, selectedCategory) },
                        label = { CategoryLabel(category, isSelected) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = primaryEmeraldContainer,
                            selectedLabelColor = primaryEmerald,
                            labelColor = textPrimary,
                        )
                    )
                }
            }

            SectionTitle("Son Ödeme Tarihi")
            // The row content is built once from the fixed options and the deadline state holder;
            // selectedDeadline starts as null, which matches none of the options.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = remember { DeadlineChipRow(deadlineOptions, selectedDeadline) }
            )

            Surface(shape = RoundedCornerShape(16.dp), color = Color.White) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Periyodik Hatırlatma", color = textPrimary, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                        Text("Ödenene kadar katılımcılara hatırlatma gönder", color = textSecondary, fontSize = 12.sp)
                    }
                    // Remembered once with the reminder state holder, which the switch reads back
                    // through checked.
                    Switch(
                        checked = isPeriodicReminderEnabled.value,
                        onCheckedChange = remember { ReminderToggleHandler(isPeriodicReminderEnabled) },
                        colors = SwitchDefaults.colors(checkedTrackColor = primaryEmerald)
                    )
                }
            }

            SectionTitle("Katılımcılar (${participants.size})")
            if (participants.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keyed by id so chips keep their identity when the picker changes the
                    // selection; tapping any chip only reopens the picker.
                    items(participants, key = { it.id }) { p ->
                        AssistChip(
                            onClick = { showPicker.value = true },
                            label = { Text(p.name, fontWeight = FontWeight.SemiBold) },
                            leadingIcon = {
                                Surface(modifier = Modifier.size(24.dp), shape = CircleShape, color = primaryEmeraldContainer) {
                                    Box(contentAlignment = Alignment.Center) {
                                        Text(p.avatar, color = primaryEmerald, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            },
                            colors = AssistChipDefaults.assistChipColors(containerColor = Color.White, labelColor = textPrimary)
                        )
                    }
                }
            }
            OutlinedButton(
                onClick = { showPicker.value = true },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp)
            ) {
                Icon(Icons.Default.PersonAdd, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("Kişi Ekle", color = primaryEmerald, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(4.dp))
        }

        // Placed outside the scrolling column, so it stays visible however long the form grows.
        Button(
            onClick = {
                if (!isSaved.value) {
                    // The flag is set before onSave runs, so a second tap arriving before enabled
                    // turns false is ignored.
                    isSaved.value = true
                    // The split is always SplitMethod.EQUAL, the description is trimmed, and ids
                    // are passed in participants order. With 300 and two participants, onSave gets
                    // 300.0 and two ids.
                    onSave(amount, description.value.trim(), selectedCategory.value, SplitMethod.EQUAL, participants.map { it.id })
                }
            },
            enabled = canSave && !isSaved.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
        ) {
            Text("Harcamayı Kaydet", fontWeight = FontWeight.Bold)
        }
    }

    // The picker gets the current list and selection. Confirm replaces both, so whatever list the
    // picker returns is what it receives next time; dismiss leaves both unchanged.
    if (showPicker.value) {
        BankContactPickerSheet(
            contacts = allContacts.value,
            initiallySelected = selectedIds.value,
            onConfirm = { ids, all ->
                allContacts.value = all
                selectedIds.value = ids
                showPicker.value = false
            },
            onDismiss = { showPicker.value = false }
        )
    }
}

/**
 * Shared label style for the section headings of this form.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, color = textSecondary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
}
