package com.syledor.aradapay.presentation.settle

/** A person offered in the settle-up contact picker; id is what the picker selects. */
data class SettlePickerContact(
    val id: String,
    val name: String,
    val tag: String,
)
