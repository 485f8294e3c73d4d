/*
 * Builds a slide-to-confirm control: a rounded track with a circular thumb that moves with
 * horizontal drags. Two remembered states drive it: offsetX, the thumb position in pixels, and
 * isCompleted, which switches to the finished look. The drag callback only clamps the offset; the
 * decision is made when the drag stops, which either pins the thumb at the end and confirms or
 * sends it back to zero. Once completed, dragging is turned off and nothing here clears
 * isCompleted, so the control stays finished for as long as it remains in composition.
 */
package com.syledor.aradapay.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import kotlin.math.roundToInt

/**
 * A track whose thumb must be dragged to the end to confirm. Reaching the end shows completedText
 * and calls onConfirm once; released earlier, the thumb springs back. Disabled, it does not move.
 */
@Composable
fun SlideToConfirmButton(
    text: String,
    completedText: String,
    color: Color = primaryEmerald,
    contentColor: Color = textPrimary,
    enabled: Boolean = true,
    onConfirm: () -> Unit,
) {
    // The offset is in pixels because drag deltas arrive in pixels; it is turned into an IntOffset
    // only when the thumb is placed.
    var offsetX by remember { mutableFloatStateOf(0f) }
    var isCompleted by remember { mutableStateOf(false) }
    val thumbSize = 52.dp
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(30.dp))
            .background(
                when {
                    // Completion is checked before enabled, so a finished track stays filled with
                    // color even if enabled later becomes false.
                    isCompleted -> color
                    enabled -> surfaceContainerLow
                    else -> surfaceContainerHigh
                }
            )
            .semantics(mergeDescendants = true) {},
    ) {
        // Travel is the track width minus the thumb and its 4dp padding on each side: a 360dp
        // track gives 360 - 52 - 8 = 300dp, converted to pixels. It is clamped at 0 so a track
        // narrower than the thumb cannot produce a negative upper bound for coerceIn.
        val maxOffset = with(LocalDensity.current) { (maxWidth - thumbSize - 8.dp).toPx() }.coerceAtLeast(0f)
        // coerceIn keeps the thumb between the start and maxOffset, however far the finger moves
        // past either end.
        val dragState = rememberDraggableState { delta ->
            offsetX = (offsetX + delta).coerceIn(0f, maxOffset)
        }
        // Dragging is off while disabled or once completed, so onConfirm can fire only once during
        // this control's time in composition.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .draggable(
                    state = dragState,
                    orientation = Orientation.Horizontal,
                    enabled = enabled && !isCompleted,
                    onDragStopped = {
                        if (offsetX >= maxOffset * 0.9f) {
                            // A release at 90% of the travel or more counts: with maxOffset 300px,
                            // letting go at 270px jumps to 300 and confirms, while 269px jumps
                            // back to 0. Both moves are immediate, with no animation. The thumb is
                            // pinned and isCompleted set before onConfirm runs.
                            offsetX = maxOffset
                            isCompleted = true
                            onConfirm()
                        } else {
                            offsetX = 0f
                        }
                    },
                ),
        ) {
            // Horizontal padding equal to the thumb plus its margin keeps the centred label clear
            // of the thumb at either end; maxLines 2 lets a long label wrap inside that narrower
            // space.
            Text(
                text = if (isCompleted) completedText else text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = thumbSize + 8.dp),
                color = when {
                    isCompleted -> Color.White
                    enabled -> contentColor
                    else -> textSecondary
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
            // The lambda form of offset reads offsetX during placement, so a drag moves the thumb
            // without recomposition. offset comes before padding, so the 4dp margin travels along
            // with the thumb.
            Box(
                modifier = Modifier
                    .offset { IntOffset(offsetX.roundToInt(), 0) }
                    .padding(4.dp)
                    .size(thumbSize)
                    .clip(CircleShape)
                    .background(if (enabled || isCompleted) color else textSecondary)
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.Center,
            ) {
                // The chevron invites the slide, and the check replaces it once the slide is
                // completed.
                Icon(
                    imageVector = if (isCompleted) Icons.Default.Check else Icons.Default.ChevronRight,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    }
}
