/*
 * Renders one group member as a row, with a circular avatar, the name and a status line on the
 * left and the signed balance on the right. The sign of balanceInGroup picks the status text, the
 * amount's prefix and the amount's color. All three use the same comparisons, so positive,
 * negative and exact zero stay consistent.
 */
package com.syledor.aradapay.presentation.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale
import kotlin.math.abs

class GroupDetailMemberContent(private val member: GroupMember) {

	@Composable
	operator fun invoke() {
		// SpaceBetween pushes the avatar-and-name block to the start and the amount to the far
		// end.
		Row(
			modifier = Modifier.fillMaxWidth()
				.padding(horizontal = 14.dp, vertical = 12.dp),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Row(verticalAlignment = Alignment.CenterVertically) {
				Surface(
					modifier = Modifier.size(40.dp),
					shape = CircleShape,
					color = surfaceContainerLow,
				) {
					Avatar(member)
				}
				Spacer(Modifier.width(12.dp))
				Column {
					Text(
						text = member.name,
						color = textPrimary,
						fontSize = 14.sp,
						fontWeight = FontWeight.Bold,
					)
					Text(
						text = when {
							// Exact comparisons with 0.0: any nonzero balance, however small,
							// counts as a creditor or a debtor, never as settled.
							member.balanceInGroup > 0.0 ->
								"Gruptan alacaklı"

							member.balanceInGroup < 0.0 ->
								"Gruba borçlu"

							else -> "Fitleşildi"
						},
						color = textSecondary,
						fontSize = 11.sp,
					)
				}
			}

			// Signed balance with two decimals, or a plain zero when settled
			Text(
				text = if (member.balanceInGroup == 0.0) "0,00 ₺" else {
					// Only nonzero balances reach this branch, so the sign is never empty; 0.001
					// still gets "+" and formats as "+ 0.00 ₺".
					val sign = if (member.balanceInGroup > 0.0) "+" else "-"
					// Locale.US gives a dot separator and abs drops the minus, so -12.5 renders as
					// "- 12.50 ₺".
					val value = java.lang.String.format(
						Locale.US,
						"%.2f",
						abs(member.balanceInGroup)
					)
					"$sign $value ₺"
				},
				color = when {
					member.balanceInGroup > 0.0 ->
						com.syledor.aradapay.presentation.theme.primaryEmerald

					member.balanceInGroup < 0.0 ->
						com.syledor.aradapay.presentation.theme.accentRose

					else -> textSecondary
				},
				fontSize = 14.sp,
				fontWeight = FontWeight.ExtraBold,
			)
		}
	}
}
