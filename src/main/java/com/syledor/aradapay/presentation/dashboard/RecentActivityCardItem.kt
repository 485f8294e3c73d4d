/*
 * Wraps the recent activity content in a full-width white card with 16 dp rounded corners and zero
 * elevation, forwarding all six inputs unchanged.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.RecentActivityCardItem(
    onSeeAllActivityClick: () -> Unit,
    netBalance: Double,
    isLocked: Boolean,
    onToggleLock: () -> Unit,
    totalReceivable: Double,
    totalPayable: Double,
) {
    // The arguments to RecentActivityCardContent are positional, so their order must match that
    // function's parameters. netBalance, totalReceivable and totalPayable are all Double, so
    // swapping them would still compile but show the wrong figures.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = Color.White,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
        content = {
            RecentActivityCardContent(
                onSeeAllActivityClick,
                netBalance,
                isLocked,
                onToggleLock,
                totalReceivable,
                totalPayable,
            )
        },
    )
}
