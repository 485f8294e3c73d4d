/*
 * Maps an index to the key function's result for that item.
 */
package com.syledor.aradapay.presentation.settle

class SettleUpItemsKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
