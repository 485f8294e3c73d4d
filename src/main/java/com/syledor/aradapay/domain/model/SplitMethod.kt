/*
 * Holds one constant; Expense.sharePerPerson always divides the amount equally regardless.
 */
package com.syledor.aradapay.domain.model

/** How an expense is shared among its participants. */
enum class SplitMethod {
    EQUAL,
}
