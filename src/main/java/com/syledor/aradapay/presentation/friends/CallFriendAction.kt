/*
 * Implements () -> Unit so it can be passed straight as an onClick; the dial intent is started
 * from the Context given at construction.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the phone's dialer to call the friend. FriendProfileData holds no phone number, so the
 * dialer opens with an empty number for the user to fill in.
 */
internal class CallFriendAction(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") friend: FriendProfileData
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:")))
    }
}
