/*
 * Maps a list index to the key computed from that item.
 */
package com.syledor.aradapay.presentation.groups

class GroupDetailItemKey(
	private val key: (Any?) -> Any, private val items: List<Any?>,
) : (Int) -> Any {
	override fun invoke(index: Int) = key(items[index])
}
