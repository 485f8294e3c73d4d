/*
 * Turns an index into a key by applying the key function to its option.
 */
package com.syledor.aradapay.presentation.expense

internal class DeadlineItemKey(
    private val key: Function1<String, Any>,
    private val items: List<String>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
