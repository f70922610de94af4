package com.mimenia.diffusion.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

enum class DeviceType { Phone, Tablet }

/** A device whose smaller side is at least 600dp is a tablet. */
@Composable
fun DetectDeviceType(): DeviceType =
    if (LocalConfiguration.current.smallestScreenWidthDp >= 600) DeviceType.Tablet else DeviceType.Phone

/** The window is wide (600dp or more) in its current orientation. */
@Composable
fun IsWideWindow(): Boolean = LocalConfiguration.current.screenWidthDp >= 600
