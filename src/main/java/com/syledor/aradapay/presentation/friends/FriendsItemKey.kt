package com.syledor.aradapay.presentation.friends

/**
 * Aradapay 使用者自訂鍵值閉包。
 * 提供 LazyColumn 列表項的穩定辨識鍵。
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
