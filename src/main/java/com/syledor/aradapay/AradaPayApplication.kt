/*
 * Application class annotated for Hilt, which generates its Hilt_AradaPayApplication base.
 */
package com.syledor.aradapay

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AradaPayApplication : Hilt_AradaPayApplication()
