package com.syledor.aradapay.presentation.expense

/** No-op expense action callback. */
internal object EmptyExpenseAction : Function0<Unit> {
    /**
     * One shared instance; calling it has no effect.
     */
    override fun invoke() {}
}
