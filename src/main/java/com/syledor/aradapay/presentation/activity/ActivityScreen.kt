package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt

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

private fun MutableIntState.writeSelectedFilterIndex(value: Int) {
    intValue = value
}

private fun readActiveReceiptForModal(state: MutableState<AradaPayReceipt?>): AradaPayReceipt? {
    return state.value
}

private fun MutableState<AradaPayReceipt?>.writeActiveReceiptForModal(value: AradaPayReceipt?) {
    this.value = value
}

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
 * The 48 and 53 helpers act only on the state passed in and share no storage, so each input keeps
 * its own text.
 */
private fun readDebtPaymentAmountInput48(state: MutableState<String>): String {
    return state.value
}

private fun MutableState<String>.writeDebtPaymentAmountInput48(value: String) {
    this.value = value
}

private fun readDebtPaymentAmountInput53(state: MutableState<String>): String {
    return state.value
}

private fun MutableState<String>.writeDebtPaymentAmountInput53(value: String) {
    this.value = value
}
