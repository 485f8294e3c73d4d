package com.syledor.aradapay.presentation.settle

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.common.defaultPickerContacts
import com.syledor.aradapay.presentation.components.FinancialHeroAmountCard
import com.syledor.aradapay.presentation.components.SlideToConfirmButton
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.AradaPayReceiptModalSheet
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

/**
 * Pays what you owe: pick a recipient, choose which of their open debts to close (the amount
 * follows the chosen rows, and can be edited), then slide to pay. People can be added as
 * recipients from the contact picker. All data here is local sample state.
 */
@Composable
fun SettleUpScreen(
    onBack: () -> Unit,
    onSettle: (Double, String) -> Unit = NoOpDoubleStringAction
) {
    val context = LocalContext.current

    // Friends you owe money to, with their net debt (the sum of their pending debts below).
    val recipients = remember {
        mutableStateListOf(
            DebtRecipient("1", "Ahmet Yılmaz", 350.0),
            DebtRecipient("2", "Zeynep Kaya", 180.0),
            DebtRecipient("4", "Elif Şahin", 450.0),
            DebtRecipient("6", "Selin Aydın", 95.0)
        )
    }
    val pendingDebts = remember {
        mutableStateListOf(
            PendingDebtItem("d1", "1", "3'lü Akşam Yemeği", "Bugün, 14:30", 200.0),
            PendingDebtItem("d2", "1", "Migros Ortak Mutfak", "Dün, 19:40", 150.0),
            PendingDebtItem("d3", "2", "Sinema Biletleri", "20 Ağu, 21:00", 80.0),
            PendingDebtItem("d4", "2", "Taksi & Ulaşım", "18 Ağu, 11:15", 100.0),
            PendingDebtItem("d5", "4", "Konser Bileti", "15 Ağu, 20:30", 300.0),
            PendingDebtItem("d6", "4", "Pazar Kahvaltısı", "14 Ağu, 10:00", 150.0),
            PendingDebtItem("d7", "6", "Kadıköy Kahve & Tatlı", "16 Ağu, 18:20", 95.0)
        )
    }
    val contacts = remember { defaultPickerContacts.map { SettlePickerContact(it.id, it.name, it.tag) } }

    // An empty id means nobody is chosen yet.
    val selectedRecipient = remember { mutableStateOf(DebtRecipient("", "", 0.0)) }
    val amountText = remember { mutableStateOf("") }
    val selectedItemIds = remember { mutableStateOf(emptySet<String>()) }
    val showPicker = remember { mutableStateOf(false) }
    val activeReceipt = remember { mutableStateOf<AradaPayReceipt?>(null) }

    val recipientDebts = pendingDebts.filter { it.recipientId == selectedRecipient.value.id }

    // Choosing a recipient selects all of their debts.
    LaunchedEffect(selectedRecipient.value.id) {
        selectedItemIds.value = pendingDebts.filter { it.recipientId == selectedRecipient.value.id }.map { it.id }.toSet()
    }
    // The amount follows the chosen rows: the sum of the selected debts.
    LaunchedEffect(selectedItemIds.value) {
        if (selectedRecipient.value.id.isNotEmpty()) {
            val sum = pendingDebts.filter { it.id in selectedItemIds.value }.sumOf { it.amount }
            amountText.value = String.format(Locale.US, "%.2f", sum)
        }
    }

    val parsedAmount = amountText.value.toDoubleOrNull() ?: 0.0
    val hasRecipient = selectedRecipient.value.id.isNotEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilledTonalIconButton(
                onClick = onBack,
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = Color.White)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = textPrimary, modifier = Modifier.size(18.dp))
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Borç Öde", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text("Hesaplaş", color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            FilledTonalIconButton(
                onClick = { showPicker.value = true },
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = Color.White)
            ) {
                Icon(Icons.Filled.PersonAdd, contentDescription = "Kişi Ekle", tint = primaryEmerald, modifier = Modifier.size(18.dp))
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Text("Kime Ödeyeceksin?", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            }
            item {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    contentPadding = PaddingValues(vertical = 4.dp)
                ) {
                    items(
                        count = recipients.size,
                        key = SettleUpItemsKeyAt({ (it as DebtRecipient).id }, recipients),
                        contentType = SettleUpItemsContentTypeAt(SettleUpItemsContentTypeDefault, recipients)
                    ) { idx ->
                        SettleUpRecipientItem(recipients, selectedRecipient, amountText)(idx)
                    }
                }
            }
            item {
                FinancialHeroAmountCard(
                    label = if (hasRecipient) "${selectedRecipient.value.name} kişisine ödenecek tutar" else "Ödenecek tutar",
                    amountValue = amountText.value,
                    onAmountChange = { amountText.value = it }
                ) {
                    Text(
                        text = if (hasRecipient) {
                            "${selectedItemIds.value.size} borç seçildi • Net borç: ${String.format(Locale.US, "%.2f", selectedRecipient.value.netOwedAmount)} ₺"
                        } else {
                            "Ödeme yapacağın kişiyi seç."
                        },
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            if (hasRecipient) {
                item {
                    Text("Bekleyen Borçlar", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                }
                if (recipientDebts.isEmpty()) {
                    item {
                        Text("${selectedRecipient.value.name} kişisine bekleyen borcun yok.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
                items(
                    count = recipientDebts.size,
                    key = SettleUpItemsKeyAt({ (it as PendingDebtItem).id }, recipientDebts),
                    contentType = SettleUpItemsContentTypeAt(SettleUpItemsContentTypeDefault, recipientDebts)
                ) { idx ->
                    val debt = recipientDebts[idx]
                    val isSelected = debt.id in selectedItemIds.value
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = SettleUpToggleItemAction(isSelected, debt, selectedItemIds)),
                        shape = RoundedCornerShape(12.dp),
                        color = if (isSelected) primaryEmeraldContainer else Color.White,
                        border = BorderStroke(1.dp, if (isSelected) primaryEmerald else surfaceBorder)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = if (isSelected) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
                                contentDescription = null,
                                tint = if (isSelected) primaryEmerald else surfaceBorder,
                                modifier = Modifier.size(22.dp)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(debt.title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(debt.date, color = textSecondary, style = MaterialTheme.typography.labelSmall)
                            }
                            Text(
                                text = "-${String.format(Locale.US, "%.2f", debt.amount)} ₺",
                                color = accentRose,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Another person, or a new receipt after a payment, gives a fresh slide (a payment may
        // leave the recipient unchanged, e.g. one whose net debt is already zero).
        key(selectedRecipient.value, activeReceipt.value) {
            SlideToConfirmButton(
                text = if (hasRecipient) "${selectedRecipient.value.name.split(" ").first()} kişisine ${String.format(Locale.US, "%.2f", parsedAmount)} ₺ öde ➔" else "Kişi seçin",
                completedText = "Ödeme Tamamlandı ✓",
                color = primaryEmerald,
                contentColor = textPrimary,
                enabled = hasRecipient && parsedAmount > 0,
                onConfirm = SettleUpPayAction(
                    context,
                    onSettle,
                    recipients,
                    pendingDebts,
                    selectedRecipient,
                    selectedItemIds,
                    amountText,
                    activeReceipt
                )
            )
        }
    }

    if (showPicker.value) {
        SettleContactPickerSheet(
            contacts = contacts,
            excludedIds = recipients.map { it.id }.toSet(),
            onConfirmSelection = { ids, all ->
                all.filter { it.id in ids && recipients.none { r -> r.id == it.id } }
                    .forEach { recipients.add(DebtRecipient(it.id, it.name, 0.0)) }
            },
            onDismiss = { showPicker.value = false }
        )
    }

    AradaPayReceiptModalSheet(
        receipt = activeReceipt.value,
        onDismiss = { activeReceipt.value = null }
    )
}
