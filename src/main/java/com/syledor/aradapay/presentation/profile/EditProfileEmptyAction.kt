/*
 * A no-argument callback that does nothing when invoked.
 */
package com.syledor.aradapay.presentation.profile

private object EditProfileEmptyAction : () -> Unit { override fun invoke() { } }
