/*
 * Renders one deadline option of a lazy row as a filter chip, reading the option by index from the
 * shared list. How the chip looks as selected depends on the shared deadline state. A click goes
 * through DeadlineOptionSelected, which writes that state, so every chip recomposes with the new
 * choice.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LazyItemScope.DeadlineChipItem(
    index: Int,
    items: List<String>,
    selectedDeadline: MutableState<String?>,
) {
    // The index must lie within items, or this lookup throws.
    val option = items[index]
    // "Yok" counts as selected when no deadline is set
    val isSelected = selectedDeadline.value == option ||
        (option == "Yok" && selectedDeadline.value == null)
    // Keyed on the option, so the same callback is reused across recompositions until the option
    // text changes.
    val onClick = remember(option) { DeadlineOptionSelected(option, selectedDeadline) }

    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { DeadlineOptionText(option, isSelected) },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = lightBackground,
            labelColor = androidx.compose.ui.graphics.Color(0xFF475569),
            selectedContainerColor = primaryEmerald,
            selectedLabelColor = androidx.compose.ui.graphics.Color.White,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = surfaceContainerHigh,
            selectedBorderColor = primaryEmerald,
        ),
    )
}
