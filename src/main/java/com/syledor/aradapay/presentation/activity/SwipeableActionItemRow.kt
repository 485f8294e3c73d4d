/*
 * Builds the swipeable card for one activity item, plus private helpers that only read or assign
 * remembered Compose state. The row keeps its horizontal offset in an Animatable. Each drag event
 * clamps and snaps that offset, and the background layers recompose from it. On release, the
 * offset decides whether the right or left callback runs, and then the card animates back to zero.
 * Icons, labels and colours all follow the item's kind, with debts and incoming approvals in rose
 * and the other kinds in emerald.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.common.MaskedFinancialText
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.accentRoseContainer
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

// Small helpers that read and write the remembered state used by the activity screen: selected items,
// the filter index, the active receipt and the debt payment input.

private fun readSelectedItemForDetail(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    // Reading value during composition registers the caller as a reader, so any later write
    // through the matching helper triggers its recomposition.
    return state.value
}

/**
 * Null is accepted as-is; these helpers never check or transform the value they store.
 */
private fun MutableState<ActivityActionItem?>.writeSelectedItemForDetail(value: ActivityActionItem?) {
    this.value = value
}

/**
 * Reading intValue inside a composable subscribes that scope, so it recomposes after
 * writeSelectedFilterIndex changes the index. MutableIntState holds the Int without boxing.
 */
private fun MutableIntState.readSelectedFilterIndex(): Int {
    return intValue
}

/**
 * No range check: a negative or out-of-range index is stored as given, so any bound must be
 * enforced by the caller.
 */
private fun MutableIntState.writeSelectedFilterIndex(value: Int) {
    intValue = value
}

/**
 * The nullable result passes straight through; callers decide what an absent receipt means.
 */
private fun readActiveReceiptForModal(state: MutableState<AradaPayReceipt?>): AradaPayReceipt? {
    return state.value
}

/**
 * Passing null clears the stored receipt; no other code in this file writes that state.
 */
private fun MutableState<AradaPayReceipt?>.writeActiveReceiptForModal(value: AradaPayReceipt?) {
    this.value = value
}

/**
 * The reject, cancel, remind, payment and collect pairs below have identical bodies and identical
 * MutableState<ActivityActionItem?> types. The compiler cannot tell the slots apart, so each
 * caller must pair the right helper with the right state.
 */
private fun readItemForRejectConfirm(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    return state.value
}

private fun MutableState<ActivityActionItem?>.writeItemForRejectConfirm(value: ActivityActionItem?) {
    this.value = value
}

private fun readItemForCancelRequestConfirm(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    return state.value
}

private fun MutableState<ActivityActionItem?>.writeItemForCancelRequestConfirm(value: ActivityActionItem?) {
    this.value = value
}

private fun readItemForRemindModal(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    return state.value
}

private fun MutableState<ActivityActionItem?>.writeItemForRemindModal(value: ActivityActionItem?) {
    this.value = value
}

private fun readItemForDirectPaymentModal(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    return state.value
}

private fun MutableState<ActivityActionItem?>.writeItemForDirectPaymentModal(value: ActivityActionItem?) {
    this.value = value
}

private fun readItemForCollectCreditConfirm(state: MutableState<ActivityActionItem?>): ActivityActionItem? {
    return state.value
}

private fun MutableState<ActivityActionItem?>.writeItemForCollectCreditConfirm(value: ActivityActionItem?) {
    this.value = value
}

/**
 * The direct-payment and detail-sheet helpers act only on the state passed in and share no
 * storage, so each input keeps its own text.
 */
private fun readDirectPaymentAmountInput(state: MutableState<String>): String {
    return state.value
}

/**
 * Stores any text as typed; nothing here parses or validates it as an amount.
 */
private fun MutableState<String>.writeDirectPaymentAmountInput(value: String) {
    this.value = value
}

private fun readDetailPaymentAmountInput(state: MutableState<String>): String {
    return state.value
}

private fun MutableState<String>.writeDetailPaymentAmountInput(value: String) {
    this.value = value
}

/**
 * Row whose foreground card slides over two coloured backgrounds. Dragging right reveals the
 * right-swipe action, dragging left reveals the left-swipe action. Releasing past the threshold
 * fires the matching callback, and the card always springs back to zero afterwards.
 */
@Composable
internal fun SwipeableActionItemRow(
    item: ActivityActionItem,
    isLocked: Boolean,
    onSwipeRight: () -> Unit, // Approve, remind, pay or settle
    onSwipeLeft: () -> Unit,  // Reject, cancel, details or collect
    onClick: () -> Unit
) {
    val haptic = LocalHapticFeedback.current
    // Density converts the dp constants below to pixels, because drag deltas and the Animatable
    // offset are measured in pixels.
    val density = LocalDensity.current
    // Drag callbacks are not suspend functions, so snapTo and animateTo are launched on this
    // scope.
    val coroutineScope = rememberCoroutineScope()
    
    // Swipe state offset
    val offsetX = remember { Animatable(0f) }
    // Reset at every drag start, so the haptic tick fires at most once per drag even if the finger
    // crosses the threshold back and forth.
    var hasHapticFired by remember { mutableStateOf(false) }

    // Swipe action threshold and maximum drag distance
    val thresholdPx = with(density) { 90.dp.toPx() }
    // The offset is clamped to ±130dp, leaving 40dp of travel past the 90dp action threshold.
    val maxDragPx = with(density) { 130.dp.toPx() }

    // Map action icons and slides colors based on swipe direction & item Kind
    val rightSlideIcon: ImageVector = when (item.kind) {
        // Credits and outgoing requests share the reminder icon, the same pair that
        // OpenActivityItemDetailAction routes to its remind state.
        ActivityItemKind.INCOMING_APPROVAL -> Icons.Default.Check
        ActivityItemKind.UNCOLLECTED_CREDIT -> Icons.Default.Notifications
        ActivityItemKind.OUTGOING_PENDING -> Icons.Default.Notifications
        ActivityItemKind.UNSETTLED_DEBT -> Icons.Default.Payment
        ActivityItemKind.SMART_CROSS_SETTLEMENT -> Icons.Default.AccountTree
    }

    // Like the icons, the labels are else-less when expressions, so a new kind forces an entry
    // here, unlike rightSlideColor's else branch.
    val rightSlideLabel: String = when (item.kind) {
        ActivityItemKind.INCOMING_APPROVAL -> "Onayla"
        ActivityItemKind.UNCOLLECTED_CREDIT -> "Hatırlat"
        ActivityItemKind.OUTGOING_PENDING -> "Hatırlat"
        ActivityItemKind.UNSETTLED_DEBT -> "Öde"
        ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Fitleş"
    }

    // Uses else, so any new kind falls back to emerald. The left slide is rose for every kind.
    val rightSlideColor: Color = when (item.kind) {
        ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRose
        else -> primaryEmerald
    }

    // Matches ActivityItemActionsAction's routing: Close for the kinds sent to reject or detail,
    // CheckCircle for collect, and Delete for cancel.
    val leftSlideIcon: ImageVector = when (item.kind) {
        ActivityItemKind.INCOMING_APPROVAL -> Icons.Default.Close
        ActivityItemKind.UNCOLLECTED_CREDIT -> Icons.Default.CheckCircle
        ActivityItemKind.OUTGOING_PENDING -> Icons.Default.Delete
        ActivityItemKind.UNSETTLED_DEBT -> Icons.Default.Close
        ActivityItemKind.SMART_CROSS_SETTLEMENT -> Icons.Default.Close
    }

    // The debt label names the detail target, consistent with ActivityItemActionsAction sending a
    // debt to the detail state instead of a confirm dialog.
    val leftSlideLabel: String = when (item.kind) {
        ActivityItemKind.INCOMING_APPROVAL -> "Reddet"
        ActivityItemKind.UNCOLLECTED_CREDIT -> "Tahsil Et"
        ActivityItemKind.OUTGOING_PENDING -> "İptal Et"
        ActivityItemKind.UNSETTLED_DEBT -> "Detay"
        ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Reddet"
    }

    val leftSlideColor: Color = accentRose

    // Clipping the outer box to 14dp corners also rounds the background rects painted inside it,
    // so they match the card's shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
    ) {
        // Double-layer slider buttons displayed in the background
        val currentOffset = offsetX.value
        
        // At exactly zero offset neither background is composed.
        if (currentOffset > 0) {
            // Revealing Background for Right Swipe
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .drawWithContent {
                        // The rect width equals the drag distance, filling the strip the card has
                        // uncovered. drawWithContent comes before padding, so the rect spans the
                        // full row while the padding only insets the action row.
                        drawRect(
                            color = rightSlideColor,
                            size = Size(currentOffset, size.height)
                        )
                    }
                    .padding(start = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Action content appears once the drag passes 32dp
                if (currentOffset > with(density) { 32.dp.toPx() }) {
                    // Alpha is applied through a graphics layer, so the icon and label fade
                    // together as one unit.
                    Row(
                        modifier = Modifier.graphicsLayer {
                            // Alpha is the fraction of the threshold reached. The row only appears
                            // after 32dp (alpha ≈ 0.36) and is fully opaque at 90dp; at 45dp alpha
                            // is 0.5.
                            alpha = (currentOffset / thresholdPx).coerceIn(0f, 1f)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The icon appears together with the row, so a short drag already hints at
                        // the action before the label is added.
                        Icon(
                            imageVector = rightSlideIcon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        // Between 32dp and 68dp only the icon shows; the label is added beyond
                        // 68dp.
                        if (currentOffset > with(density) { 68.dp.toPx() }) {
                            Text(
                                text = rightSlideLabel,
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        } else if (currentOffset < 0) {
            // Revealing Background for Left Swipe
            val absOffset = abs(currentOffset)
            // currentOffset and absOffset are read during composition, so every snapTo recomposes
            // this layer, and the drawn rect and content thresholds follow the finger.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .drawWithContent {
                        // Anchored at the right edge: with a 300px row and a 60px drag, the rect
                        // covers x = 240..300.
                        drawRect(
                            color = leftSlideColor,
                            topLeft = Offset(size.width - absOffset, 0f),
                            size = Size(absOffset, size.height)
                        )
                    }
                    .padding(end = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Same 32dp / 68dp / alpha rules as the right side, mirrored.
                if (absOffset > with(density) { 32.dp.toPx() }) {
                    // The check is strict, so at exactly 32dp the row is still absent.
                    Row(
                        modifier = Modifier.graphicsLayer {
                            // At the 130dp clamp the ratio is about 1.44 (130/90), which coerceIn
                            // caps at fully opaque.
                            alpha = (absOffset / thresholdPx).coerceIn(0f, 1f)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The label comes before the icon so that, with CenterEnd alignment, the
                        // icon stays nearest the right edge and the label grows in to its left.
                        if (absOffset > with(density) { 68.dp.toPx() }) {
                            Text(
                                text = leftSlideLabel,
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Icon(
                            imageVector = leftSlideIcon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }

        // Foreground Item Card Layer (Draggable)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(currentOffset.roundToInt(), 0) }
                .pointerInput(item.id) {
                    // Keyed on item.id, so the detector restarts only when the row shows a
                    // different item.
                    detectHorizontalDragGestures(
                        onDragStart = { hasHapticFired = false },
                        onDragEnd = {
                            coroutineScope.launch {
                                // Decided once, on release, from the last snapped offset. A drag
                                // ending inside ±thresholdPx fires no action. The comparison is
                                // strict, so an offset exactly at the threshold does not fire.
                                when {
                                    // Example at a density of 2: the threshold is 180px, so a
                                    // release at 200px runs onSwipeRight and a release at -170px
                                    // runs nothing.
                                    offsetX.value > thresholdPx -> onSwipeRight()
                                    offsetX.value < -thresholdPx -> onSwipeLeft()
                                }
                                // Runs after the callback, whether or not an action fired, so the
                                // card never stays open.
                                offsetX.animateTo(0f)
                            }
                        },
                        onDragCancel = {
                            coroutineScope.launch { offsetX.animateTo(0f) }
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            val newOffset = (offsetX.value + dragAmount).coerceIn(-maxDragPx, maxDragPx)
                            coroutineScope.launch { offsetX.snapTo(newOffset) }
                            // Haptic tick once per drag when the action threshold is crossed
                            if (!hasHapticFired && abs(newOffset) >= thresholdPx) {
                                // Uses the same threshold as the release check, so the tick
                                // signals that letting go now will trigger the action.
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                hasHapticFired = true
                            }
                        }
                    )
                }
                .bounceClick(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.background
        ) {
            // SpaceBetween pushes the title block and the amount column to opposite edges; with
            // the title weighted, the 10dp spacer is the minimum gap between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weight 1 gives the title block the leftover width, so the amount column keeps
                // its natural width at the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Rose or Emerald Profile Icon
                    Surface(
                        modifier = Modifier.size(44.dp),
                        shape = CircleShape,
                        color = when (item.kind) {
                            // Same grouping as the slide and amount colours, so the icon, amount
                            // and status text of one kind share a palette.
                            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRoseContainer
                            ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmeraldContainer
                        }
                    ) {
                        // This fills the 44dp circle, and ActivityItemIcon centres a 22dp glyph in
                        // it, half the circle's width.
                        ActivityItemIcon(item)
                    }
                    Spacer(Modifier.width(14.dp))
                    Column {
                        // The title sets no maxLines or overflow, so a long title wraps inside the
                        // weighted column and makes the row taller.
                        Text(
                            text = item.title,
                            color = textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.height(2.dp))
                        // Shown as "<categorySubtitle> • <time>".
                        Text(
                            text = "${item.categorySubtitle} • ${item.time}",
                            color = textSecondary,
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                Spacer(Modifier.width(10.dp))

                // Amount + Status Text
                Column(horizontalAlignment = Alignment.End) {
                    // Amount colour follows the same rose/emerald split. The isLocked flag is
                    // passed through.
                    MaskedFinancialText(
                        item.amount,
                        isLocked = isLocked,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = when (item.kind) {
                            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRose
                            ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
                        }
                    )
                    Spacer(Modifier.height(2.dp))
                    // This status line is separate from ActivityItemBadge's shorter labels;
                    // changing one kind's wording there does not change it here.
                    Text(
                        text = when (item.kind) {
                            // An else-less when expression, so a new kind needs a status string
                            // here as well as in the slide labels above.
                            ActivityItemKind.INCOMING_APPROVAL -> "Onayını bekliyor"
                            ActivityItemKind.UNSETTLED_DEBT -> "Ödeme Bekliyor"
                            ActivityItemKind.OUTGOING_PENDING -> "Arkadaş Onayı Bekliyor"
                            ActivityItemKind.UNCOLLECTED_CREDIT -> "Tahsilat Bekliyor"
                            ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Otomatik Döngü"
                        },
                        color = when (item.kind) {
                            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRose
                            ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
