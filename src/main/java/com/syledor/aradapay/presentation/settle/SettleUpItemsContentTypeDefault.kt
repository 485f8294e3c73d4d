/*
 * Content-type function that returns null for every item it receives.
 */
package com.syledor.aradapay.presentation.settle

object SettleUpItemsContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
