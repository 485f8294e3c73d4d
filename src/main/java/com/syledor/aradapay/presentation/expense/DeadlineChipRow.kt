/*
 * Fills a lazy row with one DeadlineChipItem per deadline option, and all of them share the same
 * selection state.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class DeadlineChipRow(
    private val deadlineOptions: List<String>,
    private val selectedDeadline: MutableState<String?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // No keys are given, so items are tracked by position, and the content type lookup always
        // yields null.
        lazyRow.items(
            count = deadlineOptions.size,
            key = null,
            contentType = DeadlineItemContentType(NullContentType, deadlineOptions),
            itemContent = { DeadlineChipItem(it, deadlineOptions, selectedDeadline) },
        )
    }
}
