/*
 * Renders one selectable contact row inside a lazy list. The selection is a SnapshotStateList of
 * ids that the caller owns. The row reads that list to choose its checked look, and its click
 * handler writes to the same list, so any composable reading it recomposes when the selection
 * changes.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Kişi seçici listesindeki tek bir satır: avatar, ad ve etiket metinleri ile seçim işareti.
 * Satıra tıklamak kişinin kimliğini [currentSelected] listesine ekler ya da listeden çıkarır;
 * son satır dışındaki her satırın altına bir ayırıcı çizilir.
 */
@Composable
fun LazyItemScope.BankContactPickerItemContent(items: List<ExpenseParticipant>, index: Int, currentSelected: SnapshotStateList<String>, filteredMembers: List<ExpenseParticipant>) {
    // The caller must pass an index that is valid for items, or this lookup throws.
    val contact = items[index]
    // Reading the snapshot list here subscribes this row to selection changes, so toggling any id
    // recomposes the row with the new state.
    val isChecked = currentSelected.contains(contact.id)

    // The lambda is keyed on isChecked and contact so it is rebuilt after each toggle; a stale
    // capture would keep adding (or removing) the same id on every tap.
    val onClick: () -> Unit = remember(isChecked, contact) {
        {
            // The isChecked guard means an id is only added when absent, which keeps the list free
            // of duplicates from this path.
            if (isChecked) currentSelected.remove(contact.id)
            else currentSelected.add(contact.id)
        }
    }

    // The inner Row's weight(1f) takes all leftover width, which pushes the selection icon to the
    // end regardless of name length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .bounceClick(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar + Bilgi
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Surface(
                modifier = Modifier.size(42.dp),
                shape = CircleShape,
                color = if (isChecked) primaryEmeraldContainer else surfaceContainerLow
            ) {
                BankContactAvatar(
                    contact = contact,
                    isChecked = isChecked
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Metinler (Left/Top alignment)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = contact.name,
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The 1dp gap keeps the tag visually tied to the name just above it.
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    text = contact.tag,
                    color = textSecondary,
                    fontSize = 12.sp
                )
            }
        }

        // Selection Marker (End)
        val icon = if (isChecked) Icons.Default.CheckCircle else Icons.Outlined.Circle
        // Unselected rows use the border colour for an outline, while selected rows switch to the
        // filled check in the primary colour.
        val tint = if (isChecked) primaryEmerald else surfaceBorder

        // contentDescription is null, so the checked state is shown only visually by this icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }

    // Divider (Not for last item)
    if (index < filteredMembers.lastIndex) {
        // The divider's condition compares the index with filteredMembers, not items. For example,
        // three filtered members give lastIndex 2, so rows 0 and 1 get a divider. An empty list
        // gives -1, so no row gets one.
        HorizontalDivider(
            modifier = Modifier.padding(start = 54.dp), // Shifted to match gap (42 + 12 = 54)
            thickness = 0.8.dp,
            color = surfaceContainerLow
        )
    }
}
