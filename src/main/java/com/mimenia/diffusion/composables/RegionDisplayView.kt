/*
 * Draws a region tree two levels deep as a grid: each direct child of the root becomes a
 * horizontal band stacked top to bottom, and each child of a band becomes a cell placed side by
 * side inside it. Heights and widths come from each region's ratio used as a layout weight. Any
 * band or cell whose id equals selectedRegionId gets a red border. Clicks on cells are passed to
 * onSelectChange, depending on selectMode.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A null selectMode turns clicks off. Changing selectedRegionId only moves the red border; this
 * view keeps no selection state of its own.
 */
@Composable
fun RegionDisplayView(
    regionTree: Region,
    modifier: Modifier,
    selectedRegionId: String? = null,
    selectMode: String? = null,
    onSelectChange: ((region:Region)->Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weights are relative to the other bands: ratios 1 and 3 give bands of 25% and 75% of the
        // column's height.
        for (rowIndex in regionTree.subRegions.indices) {
            val row = regionTree.subRegions[rowIndex]
            Box(
                modifier = Modifier
                    .weight(row.ratio)
                    .fillMaxWidth()
                    .background(Color(row.color))
                    .border(
                        2.dp,
                        if (selectedRegionId == row.id) {
                            Color.Red
                        } else {
                            Color.Transparent
                        }
                    )
                ,
                contentAlignment=Alignment.Center
            ) {
                // A band with children shows its cells. A band without children shows only its row
                // position and has no click handler, so it cannot be selected here.
                if (row.subRegions.isNotEmpty()) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cell widths are shared the same way within one band: ratios 2, 1 and 1
                        // give 50%, 25% and 25%.
                        for (colIndex in row.subRegions.indices) {
                            val rect = row.subRegions[colIndex]
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(rect.ratio)
                                    .background(Color(rect.color))
                                    .border(
                                        2.dp,
                                        if (selectedRegionId == rect.id) {
                                            Color.Red
                                        } else {
                                            Color.Transparent
                                        }
                                    ).clickable {
                                        // With no selectMode the click does nothing, so
                                        // onSelectChange is never called.
                                        if (selectMode == null) return@clickable
                                        // In "column" mode a click selects the whole parent row
                                        if (selectMode == "column" && rect.parent != null) {
                                            // The parent band is reported instead of the clicked
                                            // cell, so a caller matching on id will highlight the
                                            // whole band.
                                            rect.parent?.let { onSelectChange?.invoke(it) }
                                            return@clickable
                                        }else{
                                            // This covers every other non-null mode, and also
                                            // "column" mode when the cell has no parent. If
                                            // onSelectChange is null, nothing is reported.
                                            onSelectChange?.invoke(rect)
                                            return@clickable
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Backdrop so that the white label text stays readable over the
                                // cell's own color.
                                Box(
                                    contentAlignment = Alignment.TopStart,
                                    modifier = Modifier
                                        .background(
                                            Color(0x80000000)
                                        )
                                ) {
                                    // The cell's own index field is shown, not its position
                                    // colIndex within the band.
                                    Text(
                                        text = "${rect.index}",
                                        color = Color.White
                                    )
                                }
                            }
                        }
                    }
                }else{
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .background(
                                Color.Black
                            ).padding(4.dp)
                    ) {
                        // Leaf bands are labelled with their position in the root's list, not with
                        // a field of the region.
                        Text(
                            text = "$rowIndex",
                            color = Color.White
                        )
                    }
                }
            }
        }
    }
}
