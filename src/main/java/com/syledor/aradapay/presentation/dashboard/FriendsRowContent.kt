/*
 * Shows the friends as a horizontally scrolling row of chips spaced 8dp apart, where tapping a
 * chip stores that friend in the caller's selectedFriend state. Each chip reads that same state to
 * choose its styling, so a tap recomposes the row with the new highlight.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh

@Composable
internal fun FriendsRowContent(
    friends: List<QuickRequestFriend>,
    selectedFriend: MutableState<QuickRequestFriend>,
) = LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
    items(friends) { friend ->
        val isSelected = selectedFriend.value.name == friend.name
        val shape = RoundedCornerShape(14.dp)
        // Keyed on friend, the click lambda is reused across recompositions until the item's
        // friend changes.
        val onSelect = remember(friend) { { selectedFriend.value = friend } }
        // A selected chip gets an emerald fill and a 1.5dp emerald border; any other chip gets the
        // background fill and a 1dp neutral border.
        Surface(
            shape = shape,
            color = if (isSelected) primaryEmeraldContainer else lightBackground,
            border = if (isSelected) BorderStroke(1.5.dp, primaryEmerald)
                     else BorderStroke(1.dp, surfaceContainerHigh),
            modifier = Modifier
                .clip(shape)
                .bounceClick(onClick = onSelect),
        ) {
            FriendChipContent(isSelected = isSelected, friend = friend)
        }
    }
}
