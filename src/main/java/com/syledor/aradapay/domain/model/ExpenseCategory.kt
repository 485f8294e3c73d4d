/*
 * Plain enum with no fields; name yields each constant exactly as spelled.
 */
package com.syledor.aradapay.domain.model

/** Categories the add-expense screen offers, named as the screen shows them. */
enum class ExpenseCategory {
    YEMEK,
    MARKET,
    KIRA,
    FATURA,
    EĞLENCE,
    SEYAHAT,
    GENEL,
}
