/*
 * Chooses a Material3 colour scheme from the system's dark setting and provides it through
 * MaterialTheme to all the content below.
 */
package com.mimenia.diffusion.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.mimenia.diffusion.R

/** Material3 theme of the app in the colours of res/values/colors.xml, dark when the system is. */
@Composable
fun DiffusionTheme(content: @Composable () -> Unit) {
    val colorScheme = if (isSystemInDarkTheme()) {
        // Only primary, secondary and tertiary come from resources; every other colour role keeps
        // its darkColorScheme default, and tertiary is the same resource in both branches.
        darkColorScheme(
            primary = colorResource(R.color.purple_200),
            secondary = colorResource(R.color.teal_200),
            tertiary = colorResource(R.color.purple_700)
        )
    } else {
        lightColorScheme(
            primary = colorResource(R.color.purple_500),
            secondary = colorResource(R.color.teal_700),
            tertiary = colorResource(R.color.purple_700)
        )
    }
    // Typography and shapes stay at the Material3 defaults.
    MaterialTheme(colorScheme = colorScheme, content = content)
}
