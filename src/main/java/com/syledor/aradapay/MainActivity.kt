/*
 * Single Hilt-injected activity that hosts the whole Compose UI: onCreate sets the content to the
 * app theme wrapping the navigation host, so every screen is reached through AradaPayNavHost.
 */
package com.syledor.aradapay

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.syledor.aradapay.presentation.navigation.AradaPayNavHost
import com.syledor.aradapay.presentation.theme.AradaPayTheme
import dagger.hilt.android.AndroidEntryPoint

/** FragmentActivity, so the biometric prompt at login can show. */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AradaPayTheme {
                AradaPayNavHost()
            }
        }
    }
}
