/*
 * Shows the image-generation parameter editors, either inside a modal bottom sheet or as a bare
 * panel. A row of filter chips sets a local tab index, and a `when` block renders the matching
 * sub-panel below a divider. Most sub-panels read their current value from `DrawViewModel` and
 * write a whole new value back to the same property on each change. The model and VAE switch
 * callbacks pass through unchanged to the base panel.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParamsModalBottomSheet(
    onDismissRequest: () -> Unit,
    onSwitchModel: (String) -> Unit,
    onSwitchVae: (String) -> Unit,
    state: SheetState? = null
) {
    // With no caller-supplied state, the sheet gets its own remembered state that skips the
    // half-open stop, so it opens fully expanded. Passing a state lets the caller drive showing
    // and hiding.
    val sheetState = state ?: rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { onDismissRequest() }, sheetState = sheetState
    ) {
        // Both callbacks are forwarded as they are; inside `ParamsPanel` only the base-info tab
        // receives them.
        ParamsPanel(onSwitchModel = onSwitchModel, onSwitchVae = onSwitchVae)
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParamsPanel(
    onSwitchModel: (String) -> Unit,
    onSwitchVae: (String) -> Unit
) {
    // This index picks both the highlighted chip and the visible panel, over 0 to 6. It is held
    // with `remember`, not `rememberSaveable`, so it returns to 0 (the base tab) when the panel
    // leaves composition, and it is lost on configuration changes.
    var tabIndex by remember {
        mutableIntStateOf(0)
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
            // All chips sit inside one lazy item, so they scroll sideways together. A 16 dp spacer
            // comes before every chip except the first.
            LazyRow {
                item {
                    FilterChip(
                        tabIndex == 0,
                        onClick = { tabIndex = 0 },
                        label = {
                            Text(text = stringResource(R.string.param_base))
                        }

                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    FilterChip(
                        tabIndex == 1,
                        onClick = { tabIndex = 1 },
                        label = {
                            Text(text = stringResource(R.string.param_hires_fix))
                        }
                    )

                    // When the flag is off, this chip and its spacer are left out, but the other
                    // chips keep their fixed indices. Chip 3 still selects 3, so the `when`
                    // mapping below needs no change.
                    if (DrawViewModel.enableControlNetFeat) {
                        Spacer(modifier = Modifier.width(16.dp))
                        FilterChip(
                            tabIndex == 2,
                            onClick = { tabIndex = 2 },
                            label = {
                                Text(text = stringResource(R.string.param_control_net))
                            }

                        )
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    FilterChip(
                        tabIndex == 3,
                        onClick = { tabIndex = 3 },
                        label = {
                            Text(text = stringResource(R.string.param_img2Img))
                        }

                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    FilterChip(
                        tabIndex == 4,
                        onClick = { tabIndex = 4 },
                        label = {
                            Text(text = stringResource(R.string.reactor))
                        }

                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    FilterChip(
                        tabIndex == 5,
                        onClick = { tabIndex = 5 },
                        label = {
                            Text(text = stringResource(R.string.adetailer))
                        }
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    FilterChip(
                        tabIndex == 6,
                        onClick = { tabIndex = 6 },
                        label = {
                            Text(text = stringResource(R.string.params_panel_tab_axis))
                        }
                    )
                }

            }
        }
        Divider()
        Spacer(modifier = Modifier.height(16.dp))
        // Each index maps to exactly one panel; indices outside 0 to 6 render nothing under the
        // divider.
        when (tabIndex) {
            0 -> {
                BaseInfoPanel(
                    onSwitchModel = onSwitchModel,
                    onSwitchVae = onSwitchVae
                )
            }

            1 -> {
                // The current hires-fix value is read straight from `DrawViewModel`, and each edit
                // replaces that property as a whole.
                HiresFixPanel(
                    onValueChange = { DrawViewModel.inputHiresFixParam = it },
                    param = DrawViewModel.inputHiresFixParam
                )
            }

            2 -> {
                ControlNetPanel(
                    onParamChange = { DrawViewModel.inputControlNetParams = it },
                    value = DrawViewModel.inputControlNetParams
                )
            }

            3 -> {
                // This panel and the axis panel get no arguments here; they receive no value or
                // callback from this screen.
                Img2ImgPanel()
            }

            4 -> {
                // Arguments go by position: the setter that stores the new reactor value, a
                // constant `true`, and the current stored value.
                ReactorPanel(
                    { DrawViewModel.reactorParam = it },
                    true,
                    DrawViewModel.reactorParam
                )
            }
            5 -> {
                // The stored `adetailerParam` is passed as the initial value, and every update
                // writes the full object back.
                AdetailerPanel(
                    onParamUpdate = { DrawViewModel.adetailerParam = it },
                    initialParam = DrawViewModel.adetailerParam
                )
            }
            6 -> {
                AxisPanel()
            }
        }
    }
}
