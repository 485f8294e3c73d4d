/*
 * Function object that forwards each invocation to the wrapped onSeeAllActivityClick callback.
 */
package com.syledor.aradapay.presentation.dashboard

internal class SeeAllActivityAction(
    private val onSeeAllActivityClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSeeAllActivityClick.invoke()
    }
}
