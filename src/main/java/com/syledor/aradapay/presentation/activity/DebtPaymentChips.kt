/*
 * Shows two payment chips in a row: a selected one labelled with the entry's full amount and an
 * unselected half-payment one, both wired to the same entry and the shared amount input.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.presentation.components.QuickActionChip
import java.util.Locale

class DebtPaymentChips(private val item: ActivityActionItem, private val debtPaymentAmountInput: MutableState<String>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Locale.US keeps the decimal point a dot, so an amount of 1234.5 is shown as 1234.50
        // whatever the device locale is.
        QuickActionChip(
            text = "Tüm Borcu Kapat (${String.format(Locale.US, "%.2f", item.amount)} ₺)",
            isSelected = true,
            onClick = PayFullDebtAction(item, debtPaymentAmountInput)
        )
        // This chip gets the same item and input state as the first and is always drawn
        // unselected.
        QuickActionChip(
            text = "Yarısını Öde",
            isSelected = false,
            onClick = PayHalfDebtAction(item, debtPaymentAmountInput)
        )
    }
}
