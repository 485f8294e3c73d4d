/*
 * Shows a fully expanded bottom sheet for receiving money: a title and hint, a 200dp QR code, then
 * the name, a handle and the IBAN in a tinted box. Everything it displays comes from uiState, and
 * it keeps no state itself. Dismissal by swipe, scrim tap or back goes through onDismissRequest to
 * onDismiss, which the caller uses to clear its flag. The sheet stays composed only as long as the
 * caller keeps showing it.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.components.QrCodeImage
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * The "TR Karekod" sheet for receiving money: the QR code of the user's name and IBAN, then the
 * user's name, handle (as the dashboard header shows it) and IBAN.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReceiveQrSheet(
    uiState: DashboardUiState,
    onDismiss: () -> Unit,
) {
    // The container is fixed to white rather than following the theme, so the black-on-white code
    // always sits on a white sheet.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        // Opens fully, so the IBAN is in view without dragging
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // navigationBarsPadding keeps the bottom content above the system navigation bar, and
        // spacedBy puts 12dp between every child, including above and below the QR code.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "TR Karekod ile Para Al",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = "Karekodu okutan kişi ödemeyi doğrudan IBAN'ına gönderir",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )

            // The code carries the name and IBAN listed below it
            QrCodeImage(
                text = "${uiState.userName}\n${uiState.userIban}",
                contentDescription = "TR Karekod",
                modifier = Modifier.size(200.dp)
            )

            Text(
                text = uiState.userName,
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The handle lowercases the name and removes only plain spaces: "Ayşe Yılmaz" gives
            // "@ayşeyılmaz".
            Text(
                text = "@${uiState.userName.lowercase().replace(" ", "")}",
                color = textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
            // The surfaceContainerLow fill sets the IBAN box apart from the white sheet.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = surfaceContainerLow
            ) {
                Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
                    Text(text = "IBAN", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
                    // ifBlank shows "-" only on screen; the QR code above still encodes the IBAN
                    // as given, so a blank IBAN produces a code with an empty second line.
                    Text(
                        text = uiState.userIban.ifBlank { "-" },
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                        color = textPrimary
                    )
                }
            }

            // These 16dp add to the 12dp spacing, leaving 28dp below the IBAN box.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
