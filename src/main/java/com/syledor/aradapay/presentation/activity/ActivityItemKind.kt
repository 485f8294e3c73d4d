/*
 * Lists the five cases that an ActivityActionItem can take through its kind field.
 */
package com.syledor.aradapay.presentation.activity

enum class ActivityItemKind {
    INCOMING_APPROVAL,
    OUTGOING_PENDING,
    UNSETTLED_DEBT,
    UNCOLLECTED_CREDIT,
    SMART_CROSS_SETTLEMENT
}
