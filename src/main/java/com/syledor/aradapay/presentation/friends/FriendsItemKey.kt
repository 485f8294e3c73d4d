package com.syledor.aradapay.presentation.friends

/**
 * Gives each row of a LazyColumn of phone-book contacts its stable key.
 */
class FriendsItemKey(
    private val key: (Int, PhoneBookContact) -> Any,
    private val items: List<PhoneBookContact>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // index must be valid for items; the key function receives both the position and its
        // contact.
        return key(index, items[index])
    }
}
