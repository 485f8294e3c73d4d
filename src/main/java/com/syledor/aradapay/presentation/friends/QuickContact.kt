/*
 * Immutable value holding a contact's id, name, initials avatar and tag.
 */
package com.syledor.aradapay.presentation.friends

data class QuickContact(
    val id: String,
    val name: String,
    val avatar: String, // Baş harfler
    val tag: String
)
