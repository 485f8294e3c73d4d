/*
 * Holds the friend rows as snapshot state, so Compose readers recompose when addFriendByTag adds a
 * row or a contact sync fills syncedContacts. allFriends is rebuilt on every read by joining the
 * two lists. Each synced contact becomes a settled profile whose id is its firebaseUid when
 * present and its own id otherwise. addFriendByTag checks for duplicates only among friends, so a
 * tag that arrived through syncedContacts is not seen by that check.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.syledor.aradapay.domain.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The Arkadaşlar tab's friends, shared with FriendDetailScreen (both take it scoped to the
 * activity). Ids, balances and creditor flags match FriendDetailScreen's profiles, so a row opens
 * the matching detail. isCreditor means the friend is the creditor: you owe them.
 */
@HiltViewModel
class FriendsViewModel @Inject constructor() : ViewModel() {

    /**
     * Positional arguments are user, avatar initials, balance and isCreditor. Every balance here
     * is non-negative, so its direction comes only from isCreditor, and only the zero-balance row
     * sets isBalanced.
     */
    val friends: SnapshotStateList<FriendProfile> = mutableStateListOf(
        FriendProfile(User("1", "Ahmet Yılmaz", "Ahmet#7821"), "AY", 350.0, true),
        FriendProfile(User("2", "Zeynep Kaya", "Zeynep#3412"), "ZK", 180.0, true),
        FriendProfile(User("3", "Mert Demir", "Mert#9015"), "MD", 120.0, false),
        FriendProfile(User("4", "Elif Şahin", "Elif#4420"), "EŞ", 450.0, true),
        FriendProfile(User("5", "Burak Öztürk", "Burak#6108"), "BÖ", 230.0, false),
        FriendProfile(User("6", "Selin Aydın", "Selin#2839"), "SA", 95.0, true),
        FriendProfile(User("7", "Caner Erkin", "Caner#1903"), "CE", 100.0, false),
        FriendProfile(User("8", "Deniz Çelik", "Deniz#5522"), "DÇ", 0.0, false, isBalanced = true)
    )

    // Phone-book members added through "Rehberi Eşitle"; FriendsItemContent adds to it once per id
    val syncedContacts: SnapshotStateList<PhoneBookContact> = mutableStateListOf()

    // The friends, then the phone-book members the sync added (settled, no balance); the list
    // shows them and FriendDetailScreen finds an added friend among them by id
    val allFriends: List<FriendProfile>
        get() = friends + syncedContacts.map { contact ->
            FriendProfile(
                user = User(contact.firebaseUid ?: contact.id, contact.name, contact.memberTag ?: ""),
                avatarEmoji = contact.name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() },
                balanceAmount = 0.0,
                isCreditor = false,
                isBalanced = true
            )
        }

    /**
     * Adds a friend by tag such as "Kemal#4512" (a leading "@" is dropped) with a settled balance.
     * Returns false for a blank tag or one already in the list.
     */
    fun addFriendByTag(tagInput: String): Boolean {
        // Trims first, then drops one leading "@", so "  @Kemal#4512 " becomes "Kemal#4512".
        val tag = tagInput.trim().removePrefix("@")
        // The case-insensitive comparison rejects "kemal#4512" when "Kemal#4512" is already
        // present.
        if (tag.isBlank() || friends.any { it.user.tag.equals(tag, ignoreCase = true) }) return false
        // Takes the part before "#". Both "#4512" (blank prefix) and a tag with no "#" at all fall
        // back to the whole tag as the name.
        val name = tag.substringBefore("#").ifBlank { tag }
        // The "tag_" prefix keeps the id apart from the numbered sample ids; the count, not the
        // typed tag, follows it, since the id goes into the friend_detail route ('#', '/')
        friends.add(FriendProfile(User("tag_${friends.size}", name, tag), name.take(1).uppercase(), 0.0, false, isBalanced = true))
        // Reached only after the add. With the eight sample rows, the first friend added here gets
        // id "tag_8" and the next one "tag_9".
        return true
    }
}
