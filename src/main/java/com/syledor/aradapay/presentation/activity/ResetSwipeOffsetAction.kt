/*
 * Springs the shared swipe offset back to zero inside a launched coroutine, so the caller returns
 * at once. A later snapTo or animateTo on the same Animatable cancels this animation.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetSwipeOffsetAction(private val coroutineScope: CoroutineScope, private val offsetX: Animatable<Float, AnimationVector1D>) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            offsetX.animateTo(targetValue = 0f, animationSpec = spring(stiffness = Spring.StiffnessMediumLow))
        }
    }
}
