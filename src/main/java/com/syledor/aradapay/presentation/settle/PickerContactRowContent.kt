/*
 * Draws one row of the settle contact picker: a circular avatar, the contact's name and tag, and a
 * check icon when the contact is selected. Both inputs are fixed at construction, so a changed
 * selection shows only when a new instance is built and its Content is composed again.
 */
package com.syledor.aradapay.presentation.settle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Keeps no state of its own; isChecked only picks colors and whether the trailing icon appears,
 * and tapping or toggling is not handled here.
 */
class PickerContactRowContent(
    private val isChecked: Boolean,
    private val friend: SettlePickerContact
) {
    @Composable
    fun Content() {
        // SpaceBetween puts the avatar and text group at the start and the check icon at the far
        // end of the row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 40dp circle turns primary when checked and surfaceContainerHigh otherwise,
                // and the avatar inside it also receives isChecked.
                Surface(
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    color = if (isChecked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHigh
                ) {
                    ContactAvatarContent(friend = friend, isChecked = isChecked)
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    // The name switches to onPrimaryContainer when checked, while the tag below
                    // stays onSurfaceVariant in both states.
                    Text(
                        text = friend.name,
                        fontWeight = FontWeight.SemiBold,
                        color = if (isChecked) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = friend.tag,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // When unchecked no icon is composed, so the row holds only the left group.
            if (isChecked) {
                Icon(
                    Icons.Filled.CheckCircle,
                    null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
