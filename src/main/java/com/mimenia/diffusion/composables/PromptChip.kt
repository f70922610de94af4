/*
 * Renders a Prompt as a Material 3 filter chip whose label stacks the dimmed translation above the
 * main text, shows the piority as leading text when it is nonzero, and fills the trailing slot
 * with an optional caller-supplied composable. Selection is set only through the caller's selected
 * flag; a click just reports the prompt back.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mimenia.diffusion.store.prompt.Prompt

@Composable
fun PromptChip(
    prompt: Prompt,
    onClickPrompt: ((Prompt) -> Unit)? = {},
    selected: Boolean = false,
    tail: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier

) {
    FilterChip(
        selected = selected,
        onClick = { onClickPrompt?.invoke(prompt) },
        label = {
            Column(
                modifier = Modifier.padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The translation comes first at 60% alpha and 12sp, so it reads as a caption
                // above the main text.
                Text(
                    text = prompt.translationText,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
                Text(text = prompt.text)
            }
        },
        modifier = modifier,
        leadingIcon = {
            if (prompt.piority != 0)
                Text(text = prompt.piority.toString())
        },
        trailingIcon = {
            tail?.invoke()
        }
    )

}
