/*
 * Applies one drag delta to a shared horizontal offset and fires a long-press haptic once each
 * time the threshold is crossed. The hasHapticFired flag belongs to the caller, so the once-only
 * gating holds across separate update calls.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlin.math.abs

class DragOffsetUpdate(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val dragAmount: Float,
    private val maxDragPx: Float,
    private val thresholdPx: Float,
    private val haptic: HapticFeedback,
    private val hasHapticFired: MutableState<Boolean>
) {
    suspend fun update() {
        // Example: value 90, drag 30 and max 100 give 100. snapTo jumps without animating, so the
        // row tracks the finger, and it is the reason update must suspend.
        val newOffset = (offsetX.value + dragAmount).coerceIn(-maxDragPx, maxDragPx)
        offsetX.snapTo(newOffset)
        // Fire the haptic once when the threshold is crossed, re-arm when dragged back below it
        if (abs(newOffset) >= thresholdPx && !hasHapticFired.value) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            hasHapticFired.value = true
        } else if (abs(newOffset) < thresholdPx) {
            hasHapticFired.value = false
        }
    }
}
