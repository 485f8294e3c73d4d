/*
 * Maps a list index to its item's content type; out-of-range indices throw.
 */
package com.syledor.aradapay.presentation.groups

class GroupDetailItemContentType(
	private val contentType: (Any?) -> Any?, private val items: List<Any?>,
) : (Int) -> Any? {
	override fun invoke(index: Int) = contentType(items[index])
}
