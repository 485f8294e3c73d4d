package com.syledor.aradapay.presentation.friends

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.primaryEmerald

/** The call icon on the settle-up IBAN row. */
val callFriendIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Call, contentDescription = "Ara", tint = primaryEmerald, modifier = Modifier.size(16.dp))
}
