/*
 * Draws one entry of a lazily built contact list and lets the user copy that entry into a shared,
 * observable list of synced contacts. A caller builds one instance over the full items list and
 * invokes it with each row index. The row reads items[index] and shows the name, an optional tag
 * and the phone number beside an add button. Tapping the button appends a new PhoneBookContact to
 * syncedContacts unless one with the same id is already there, and fills firebaseUid from the id
 * with any recognised prefix removed. The same SnapshotStateList is shared with whatever else
 * reads it, so the addition appears there on the next recomposition.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * One AradaPay member row of the phone-book sync list: name, member tag, phone number and the
 * add button; a divider follows every row but the last.
 */
class FriendsItemContent(
    private val items: List<PhoneBookContact>,
    private val membersInPhone: List<PhoneBookContact>,
    private val syncedContacts: SnapshotStateList<PhoneBookContact>,
    private val context: android.content.Context
) {
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // index must lie in 0..items.lastIndex; any other value makes this lookup throw
        // IndexOutOfBoundsException before anything is drawn.
        val contact = items[index]
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // weight(1f) gives this column whatever width the button leaves, so the button keeps
            // its size at the right edge and SpaceBetween has no spare width to distribute.
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier.weight(1f),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    Text(
                        text = contact.name,
                        color = textPrimary,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                        style = androidx.compose.material3.MaterialTheme.typography.titleSmall
                    )
                    // With a null memberTag both the spacer and the tag text are skipped, leaving
                    // the name alone on its line.
                    if (contact.memberTag != null) {
                        androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(6.dp))
                        Text(
                            text = contact.memberTag,
                            color = primaryEmerald,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                            style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                        )
                    }
                }
                Text(
                    text = contact.phone,
                    color = textSecondary,
                    fontSize = 11.sp,
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall
                )
            }

            // The button is always enabled, even for a contact already in syncedContacts; only the
            // id check inside onClick turns a repeat tap into a no-op.
            androidx.compose.material3.Button(
                onClick = {
                    // Add the contact to the synced contacts once
                    if (!syncedContacts.any { it.id == contact.id }) {
                        // For the two known prefixes only the text after the first underscore is
                        // kept: "sys_42" gives "42" and "friend_a_b" gives "a_b". "user_7" has no
                        // known prefix and stays "user_7".
                        val targetUserId = if (contact.id.startsWith("sys_") || contact.id.startsWith("friend_")) {
                            contact.id.substringAfter("_")
                        } else {
                            contact.id
                        }
                        // The stored entry keeps the prefixed contact.id, so the duplicate check
                        // above matches on it. Because syncedContacts is a SnapshotStateList, adding
                        // to it recomposes whatever reads the list.
                        syncedContacts.add(
                            PhoneBookContact(
                                id = contact.id,
                                name = contact.name,
                                phone = contact.phone,
                                isAradaPayMember = true,
                                memberTag = contact.memberTag,
                                firebaseUid = targetUserId
                            )
                        )
                    }
                },
                shape = RoundedCornerShape(10.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = primaryEmerald,
                    contentColor = androidx.compose.ui.graphics.Color.White
                ),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
            ) {
                Text(
                    text = "Ekle",
                    fontSize = 12.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
            }
        }
        // With three items lastIndex is 2, so rows 0 and 1 draw a divider and row 2 does not; a
        // single item never gets one.
        if (index < items.lastIndex) {
            HorizontalDivider(
                thickness = 0.8.dp,
                color = surfaceContainerLow,
                modifier = androidx.compose.ui.Modifier.padding(start = 2.dp)
            )
        }
    }
}
