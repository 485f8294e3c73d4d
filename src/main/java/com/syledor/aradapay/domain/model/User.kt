package com.syledor.aradapay.domain.model

/** An AradaPay user, found by the tag (for example "Ahmet#7821"). */
data class User(
    val id: String,
    val name: String,
    val tag: String,
)
