/*
 * Three-string callback that discards its name, IBAN and emoji arguments.
 */
package com.syledor.aradapay.presentation.profile

private object IgnoreAvatarChange : (String, String, String) -> Unit { override fun invoke(name: String, iban: String, avatarEmoji: String) { } }
