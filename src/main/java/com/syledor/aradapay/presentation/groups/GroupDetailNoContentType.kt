package com.syledor.aradapay.presentation.groups

// Default content type for list items: none
object GroupDetailNoContentType : (Any?) -> Nothing? {
	/**
	 * Returns null for every item, so all items share one type.
	 */
	override fun invoke(item: Any?) = null
}
