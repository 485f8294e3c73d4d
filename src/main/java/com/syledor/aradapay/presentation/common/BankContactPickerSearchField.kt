/*
 * Draws a single-line search row bound to one shared MutableState<String> that the caller owns.
 * Each read of that state decides what shows: while it is empty a placeholder hint sits under the
 * field, and while it has text a clear icon appears at the end. Typing writes each new value back
 * through SearchQueryChanged, and tapping the icon empties the state through ClearSearchQuery.
 * Both paths only change the state, and the recomposition that follows updates the row.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Search row with magnifier icon, text field and clear button.
 */
@Composable
internal fun BankContactPickerSearchField(searchQuery: MutableState<String>) {
    // fillMaxSize takes the parent's full height, so the vertical centering lines the items up
    // within whatever box the caller sizes.
    Row(
        modifier                = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp),
        horizontalArrangement   = Arrangement.Start,
        verticalAlignment       = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Search, "Ara",
            modifier = Modifier.size(20.dp), tint = Color(0xFF94A3B8))
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text area whatever width is left after the icon, the spacer and,
        // when it is shown, the 18 dp clear icon.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // BasicTextField has no placeholder of its own, so the hint is drawn beneath it in the
            // same start-aligned Box.
            if (searchQuery.value.isEmpty()) {
                Text("İsim, soyisim veya #tag ile ara...",
                    color    = Color(0xFF94A3B8),
                    fontSize = 14.sp)
            }
            // remember has no key, so this callback stays tied to the state object passed in at
            // first composition.
            BasicTextField(
                value         = searchQuery.value,
                onValueChange = remember { SearchQueryChanged(searchQuery) },
                modifier      = Modifier.fillMaxWidth(),
                textStyle     = TextStyle(
                    color      = textPrimary,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Medium
                ),
                singleLine  = true,
                cursorBrush = SolidColor(primaryEmerald)
            )
        }
        if (searchQuery.value.isNotEmpty()) {
            Icon(Icons.Default.Clear, "Temizle",
                modifier = Modifier.size(18.dp)
                    .clickable(onClick = remember { ClearSearchQuery(searchQuery) }),
                tint = textSecondary)
        }
    }
}
