package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textPrimary

@Composable
internal fun ActivityItemRowContent(item: ActivityActionItem, context: android.content.Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weight lets the text column take all width left over, so the 34dp button always
        // keeps its size at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Decorative icon with no description; the payer text beside it carries the
                // meaning for screen readers.
                Icon(
                    Icons.Default.Payment,
                    contentDescription = null,
                    tint = primaryEmerald,
                    modifier = Modifier.size(15.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "${item.payerName} • Demo Finans FAST",
                    fontSize = 13.sp,
                    color = textPrimary,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(2.dp))
            // Monospace keeps IBAN characters evenly spaced, so groups line up across rows.
            Text(
                item.iban,
                fontSize = 12.sp,
                color = Color(0xFF475569),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace
            )
        }
        // The click uses the context passed into this composable and this row's item, so each
        // button opens its own entry.
        FilledTonalIconButton(
            onClick = { launchActivityItemApp(context, item) },
            modifier = Modifier.size(34.dp),
            shape = RoundedCornerShape(8.dp),
            colors = IconButtonDefaults.filledTonalIconButtonColors(
                containerColor = Color(0xFFF2F2F7),
            )
        ) {
            Icon(
                Icons.Default.ArrowForward,
                contentDescription = "Aç",
                modifier = Modifier.size(14.dp)
            )
        }
    }
}
