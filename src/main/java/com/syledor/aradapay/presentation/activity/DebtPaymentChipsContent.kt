/*
 * Draws two quick-payment chips in a row, both writing to the shared debtPaymentAmountInput state:
 * the selected full-debt chip runs PayFullDebtAction, and the half chip runs PayHalfDebtAction.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.presentation.components.QuickActionChip
import java.util.Locale

/**
 * ActivityScreen: Tam Borç ve Yarısını Öde Önbilgi Chip'lerinin Render Bloğu
 * Row container scope'unda çizilen RowScope bloğu.
 */
internal class DebtPaymentChipsContent(private val item: ActivityActionItem, private val debtPaymentAmountInput: MutableState<String>) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Locale.US keeps a dot decimal separator whatever the device locale, so 150.5 shows as
        // "150.50".
        val formattedAmount = String.format(Locale.US, "%.2f", item.amount);
        QuickActionChip(
            text = "Tüm Borcu Kapat ($formattedAmount ₺)",
            isSelected = true,
            onClick = PayFullDebtAction(item, debtPaymentAmountInput)
        );
        // The isSelected flags are fixed, so this chip never shows as selected, even after it is
        // tapped.
        QuickActionChip(
            text = "Yarısını Öde",
            isSelected = false,
            onClick = PayHalfDebtAction(item, debtPaymentAmountInput)
        );
    }
}
