package com.syledor.aradapay.presentation.settlement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.activity.SettlementLoopStep
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.AradaPayReceiptModalSheet
import com.syledor.aradapay.presentation.receipt.ReceiptType
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.onPrimaryContainer
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.shinyCyan
import com.syledor.aradapay.presentation.theme.shinyCyanContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

// The fee of one FAST transfer the sample savings are counted in.
private const val FAST_FEE_PER_TRANSFER = 6.50

private fun formatLira(amount: Double): String = "${String.format(Locale.US, "%.2f", amount)} ₺"

// Sample data: settlements in which netting replaced several transfers.
private val sampleSavingsSettlements = listOf(
    SavingsSettlementItem(
        id = "sav_1",
        title = "Kamp Döngüsü Kapatıldı",
        date = "18 Ağu 2026, 14:30",
        participantsSummary = "Ahmet Yılmaz, Burak Öztürk ve Sen",
        totalSettledAmount = 450.0,
        savedFastFee = 3 * FAST_FEE_PER_TRANSFER,
        preventedTransferCount = 3,
        method = "Kapalı Döngü Mahsuplaşma",
        receipt = AradaPayReceipt(
            type = ReceiptType.SMART_CROSS_SETTLEMENT,
            amount = 450.0,
            id = "sav_1",
            title = "Kamp Döngüsü Kapatıldı",
            subtitle = "Döngüsel borç ve alacaklar zincirleme kapatıldı",
            referenceNumber = "AP-SMART-2026-418203",
            date = "18 Ağu 2026",
            time = "14:30",
            note = "3 FAST transferi önlendi, ${formatLira(3 * FAST_FEE_PER_TRANSFER)} masraf tasarrufu",
            txHash = "0x18E0A4F3B21",
            participants = listOf("Ahmet Yılmaz", "Burak Öztürk", "Emre Aksoy (Sen)"),
            balanceUpdates = mapOf("Sen" to 0.0, "Ahmet Yılmaz" to 0.0, "Burak Öztürk" to 0.0),
            loopSteps = listOf(
                SettlementLoopStep("Ahmet Yılmaz", "Burak Öztürk", 150.0),
                SettlementLoopStep("Burak Öztürk", "Emre Aksoy (Sen)", 150.0),
                SettlementLoopStep("Emre Aksoy (Sen)", "Ahmet Yılmaz", 150.0),
            ),
        ),
    ),
    SavingsSettlementItem(
        id = "sav_2",
        title = "Ev Arkadaşları Döngüsü",
        date = "12 Ağu 2026, 20:05",
        participantsSummary = "Zeynep Kaya, Mert Demir, Ahmet Yılmaz ve Sen",
        totalSettledAmount = 840.0,
        savedFastFee = 4 * FAST_FEE_PER_TRANSFER,
        preventedTransferCount = 4,
        method = "Kapalı Döngü Mahsuplaşma",
        receipt = AradaPayReceipt(
            type = ReceiptType.SMART_CROSS_SETTLEMENT,
            amount = 840.0,
            id = "sav_2",
            title = "Ev Arkadaşları Döngüsü",
            subtitle = "Döngüsel borç ve alacaklar zincirleme kapatıldı",
            referenceNumber = "AP-SMART-2026-377514",
            date = "12 Ağu 2026",
            time = "20:05",
            note = "4 FAST transferi önlendi, ${formatLira(4 * FAST_FEE_PER_TRANSFER)} masraf tasarrufu",
            txHash = "0x18DE6C90A7F",
            participants = listOf("Zeynep Kaya", "Mert Demir", "Ahmet Yılmaz", "Emre Aksoy (Sen)"),
            balanceUpdates = mapOf("Sen" to 0.0, "Zeynep Kaya" to 0.0, "Mert Demir" to 0.0, "Ahmet Yılmaz" to 0.0),
            loopSteps = listOf(
                SettlementLoopStep("Zeynep Kaya", "Mert Demir", 210.0),
                SettlementLoopStep("Mert Demir", "Ahmet Yılmaz", 210.0),
                SettlementLoopStep("Ahmet Yılmaz", "Emre Aksoy (Sen)", 210.0),
                SettlementLoopStep("Emre Aksoy (Sen)", "Zeynep Kaya", 210.0),
            ),
        ),
    ),
    SavingsSettlementItem(
        id = "sav_3",
        title = "Ofis Öğle Yemekleri",
        date = "5 Ağu 2026, 12:40",
        participantsSummary = "Caner Erkin, Selin Aydın, Elif Şahin ve Sen",
        totalSettledAmount = 360.0,
        savedFastFee = 2 * FAST_FEE_PER_TRANSFER,
        preventedTransferCount = 2,
        method = "Tek FAST Transferi",
        receipt = AradaPayReceipt(
            type = ReceiptType.CROSS_SETTLEMENT,
            amount = 360.0,
            id = "sav_3",
            title = "Ofis Öğle Yemekleri",
            subtitle = "Borç zinciri tek FAST transferine indirildi",
            referenceNumber = "AP-SMART-2026-290648",
            date = "5 Ağu 2026",
            time = "12:40",
            senderName = "Caner Erkin",
            receiverName = "Emre Aksoy",
            note = "Caner Erkin, 120.00 ₺ tutarı doğrudan sana gönderdi; 2 FAST transferi önlendi, ${formatLira(2 * FAST_FEE_PER_TRANSFER)} masraf tasarrufu",
            txHash = "0x18DC21B5E02",
            participants = listOf("Caner Erkin", "Selin Aydın", "Elif Şahin", "Emre Aksoy (Sen)"),
            balanceUpdates = mapOf("Sen" to 120.0, "Caner Erkin" to -120.0, "Selin Aydın" to 0.0, "Elif Şahin" to 0.0),
            loopSteps = listOf(
                SettlementLoopStep("Caner Erkin", "Selin Aydın", 120.0),
                SettlementLoopStep("Selin Aydın", "Elif Şahin", 120.0),
                SettlementLoopStep("Elif Şahin", "Emre Aksoy (Sen)", 120.0),
            ),
        ),
    ),
)

/**
 * What smart settlement saved: the fees and transfers netting avoided, and each settlement with its
 * receipt. The history button leads to the settle-up screen.
 */
@Composable
fun SmartSettlementReportScreen(
    onBack: () -> Unit = EmptyAction,
    onViewHistory: () -> Unit = EmptyAction,
) {
    // The receipt sheet shows whichever settlement was tapped; dismissing clears it.
    var selectedReceipt by remember { mutableStateOf<AradaPayReceipt?>(null) }

    val totalSavedFee = sampleSavingsSettlements.sumOf { it.savedFastFee }
    val totalPreventedTransfers = sampleSavingsSettlements.sumOf { it.preventedTransferCount }
    val totalSettled = sampleSavingsSettlements.sumOf { it.totalSettledAmount }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .padding(horizontal = 20.dp),
        contentPadding = PaddingValues(top = 12.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            SmartSettlementReportScreenItem(onBackClick = onBack)
        }

        item {
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = primaryEmerald) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Savings, contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Toplam Tasarruf", color = Color.White, style = MaterialTheme.typography.bodyMedium)
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(formatLira(totalSavedFee), color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 30.sp)
                    Text("FAST masrafı ödenmedi", color = primaryEmeraldContainer, style = MaterialTheme.typography.bodySmall)
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        SummaryMetric("Önlenen Transfer", "$totalPreventedTransfers adet", Modifier.weight(1f))
                        SummaryMetric("Fitleşen Tutar", formatLira(totalSettled), Modifier.weight(1f))
                    }
                }
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Akıllı Fitleşmeler", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Text("${sampleSavingsSettlements.size} Fitleşme", color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }

        items(sampleSavingsSettlements, key = { it.id }) { settlement ->
            SavingsSettlementRow(settlement) { selectedReceipt = settlement.receipt }
        }

        item {
            Button(
                onClick = onViewHistory,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = shinyCyanContainer, contentColor = textPrimary),
            ) {
                Icon(Icons.Filled.History, contentDescription = null, tint = shinyCyan, modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(8.dp))
                Text("Geçmişi Gör", fontWeight = FontWeight.Bold)
            }
        }
    }

    AradaPayReceiptModalSheet(
        receipt = selectedReceipt,
        onDismiss = { selectedReceipt = null },
    )
}

@Composable
private fun SummaryMetric(label: String, value: String, modifier: Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(12.dp), color = Color.White.copy(alpha = 0.16f)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(label, color = primaryEmeraldContainer, style = MaterialTheme.typography.labelSmall)
            Spacer(modifier = Modifier.height(2.dp))
            Text(value, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun SavingsSettlementRow(settlement: SavingsSettlementItem, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, surfaceBorder),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(modifier = Modifier.size(36.dp), shape = CircleShape, color = primaryEmeraldContainer) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Icon(Icons.Filled.AccountTree, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(18.dp))
                    }
                }
                Spacer(modifier = Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(settlement.title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                    Text(settlement.date, color = textSecondary, style = MaterialTheme.typography.labelSmall)
                }
                Text(formatLira(settlement.totalSettledAmount), color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(settlement.participantsSummary, color = textSecondary, style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(8.dp))
            Surface(shape = RoundedCornerShape(8.dp), color = shinyCyanContainer) {
                Text(settlement.method, color = textPrimary, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("${settlement.preventedTransferCount} transfer önlendi", color = textSecondary, style = MaterialTheme.typography.labelSmall)
                Surface(shape = RoundedCornerShape(8.dp), color = primaryEmeraldContainer) {
                    Text(
                        "+${formatLira(settlement.savedFastFee)} tasarruf",
                        color = onPrimaryContainer,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    )
                }
            }
        }
    }
}
