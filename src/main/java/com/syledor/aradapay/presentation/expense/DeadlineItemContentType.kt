/*
 * Adapts a per-option content type function to the index-based form that lazy lists expect.
 */
package com.syledor.aradapay.presentation.expense

internal class DeadlineItemContentType(
    private val contentType: Function1<String, Any?>,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
