/*
 * Draws the settle-up panel for one friend: the friend's FAST IBAN beside a call button, and a
 * slide-to-confirm control for paying the settle amount. The class is a composable function object
 * whose invoke builds this layout from constructor values. The click and confirm handlers are
 * action objects built from the same inputs. The confirm action receives the shared expense list,
 * the amount, the context and both modal state holders, so its effects reach state owned by the
 * caller.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.SlideToConfirmButton
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * parsedSettleAmount arrives already parsed, and the panel only compares it with zero. The state
 * list and both MutableState holders are passed through unchanged to FastSettleAction.
 */
class SettleUpDetailContent(
    private val parsedSettleAmount: Double,
    private val friend: FriendProfileData,
    private val context: Context,
    private val itemizedExpenses: SnapshotStateList<ItemizedExpense>,
    private val activeReceiptForModal: MutableState<AradaPayReceipt?>,
    private val showSettleUpModal: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the IBAN column to the start and the call button to the end of
            // the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(text = "Alıcı FAST IBAN", color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(text = friend.iban, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                }
                // A fresh CallFriendAction is created on each recomposition from the current
                // context and friend. The icon content comes from callFriendIcon.
                FilledTonalIconButton(
                    onClick = CallFriendAction(context, friend),
                    modifier = Modifier.size(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = IconButtonDefaults.filledTonalIconButtonColors(
                        containerColor = Color(0xFFF2F2F7)
                    ),
                    content = callFriendIcon
                )
            }

            // Below this spacer the slide control is enabled only when parsedSettleAmount > 0. An
            // amount of 0.0, a negative amount or NaN leaves it disabled, while 12.5 enables it.
            Spacer(modifier = Modifier.height(10.dp))

            // slide to confirm settling
            SlideToConfirmButton(
                text = "FAST ile Öde ve Fitleş ➔",
                completedText = "Borç Ödendi ve Fitleşildi ✓",
                onConfirm = FastSettleAction(itemizedExpenses, friend, parsedSettleAmount, context, activeReceiptForModal, showSettleUpModal),
                enabled = parsedSettleAmount > 0
            )
        }
    }
}
