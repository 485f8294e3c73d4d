/*
 * Gives every item a null content type, whatever the input.
 */
package com.syledor.aradapay.presentation.expense

internal object NullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
