/*
 * Decides at drag end whether the swipe counts, calls the matching callback and then springs the
 * offset back to zero.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettleSwipeAction(private val coroutineScope: CoroutineScope, private val offsetX: Animatable<Float, AnimationVector1D>, private val thresholdPx: Float, private val onSwipeRight: () -> Unit, private val onSwipeLeft: () -> Unit) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // Example: with a threshold of 120, releasing at 130 calls onSwipeRight, releasing at
            // -130 calls onSwipeLeft, and releasing at 50 calls neither.
            if (offsetX.value >= thresholdPx) {
                onSwipeRight()
            } else if (offsetX.value <= -thresholdPx) {
                onSwipeLeft()
            }
            // The callbacks run before this line, so they finish while the offset is still at its
            // release position.
            offsetX.animateTo(0f, spring(stiffness = Spring.StiffnessMediumLow))
        }
    }
}
