package com.syledor.aradapay.presentation.dashboard

/** A person money can be requested from; avatar holds the initials. */
data class QuickRequestFriend(
    val name: String,
    val tag: String,
    val avatar: String,
)
