/*
 * While a full-screen dialog is open, keeps a copy of the prompt list and of the region and
 * template params, lets the tab panels edit that copy, and reports all three only on confirm;
 * cancel drops the edits. The edit panel adds, moves, deletes and sends prompts. send rebuilds the
 * list as regions separated by BREAK prompts. Region parses the divider ratio into a tree of rows
 * and cells for the preview. The template panel loads slots, categories and saved templates from
 * storage and applies a choice through updateSelectedTemplate.
 */
package com.mimenia.diffusion.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.TemplateWithItems
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.RegionPromptParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.TemplateParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/** The separator of the Regional Prompter's regions in a prompt list. */
private const val BREAK = "BREAK"

/**
 * The prompt editor. The row shows the prompt; a tap opens a dialog with tabs: edit (add typed
 * prompts, tick chips to move them or send them to a region, delete them in edit mode), the
 * prompt library, the template panel and the region settings, the last two when given. Confirm
 * reports the prompts and the region and template params.
 */
@Composable
fun PromptSelectOptionItem(
    key: String,
    value: List<Prompt>,
    regionPromptPanelParam: RegionPromptParam? = null,
    templatePanelParam: TemplateParam? = null,
    onValueChange: (value: List<Prompt>, regionPromptPanelParam: RegionPromptParam?, templatePanelParam: TemplateParam?) -> Unit,
) {
    var dialogOpen by remember { mutableStateOf(false) }
    // The row shows the prompts joined with commas, and a tap opens the dialog.
    OptionDisplay(fullWidth = true, label = key, value = value.joinToString(", ") { it.promptText }) { dialogOpen = true }
    // The copies are remembered after this return, so they leave composition when the dialog
    // closes, and each opening starts again from the current value and params.
    if (!dialogOpen) return
    var prompts by remember { mutableStateOf(value) }
    var regionParam by remember { mutableStateOf(regionPromptPanelParam) }
    var templateParam by remember { mutableStateOf(templatePanelParam) }
    // A tab is identified by its title's string resource id, and the same ids choose the panel
    // drawn below.
    var tab by remember { mutableIntStateOf(R.string.edit) }
    // Edit and library are always offered. Template and regional are offered only when their
    // params are not null, and the template and region panels below are reached only through these
    // tabs.
    val tabs = listOf(R.string.edit, R.string.library) +
            listOfNotNull(templateParam?.let { R.string.template }, regionParam?.let { R.string.regional })
    AlertDialog(
        onDismissRequest = { dialogOpen = false },
        confirmButton = {
            Button(onClick = {
                onValueChange(prompts, regionParam, templateParam)
                dialogOpen = false
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { Button(onClick = { dialogOpen = false }) { Text(stringResource(R.string.cancel)) } },
        modifier = Modifier.fillMaxSize(),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip selects its tab, and the chip whose id equals tab is shown selected.
                tabs.forEach { FilterChip(tab == it, { tab = it }, label = { Text(stringResource(it)) }) }
            }
        },
        text = {
            if (tab == R.string.template) {
                // The template panel has its own LazyColumn, so it is drawn outside the vertically
                // scrolling Column used by the other tabs. A lazy list cannot be measured inside a
                // scroll of unbounded height.
                TemplatePanel(templateParam!!) { templateParam = it }
                return@AlertDialog
            }
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                when (tab) {
                    // A tapped library prompt is appended to the copy, with no check for
                    // duplicates.
                    R.string.library -> PromptLibraryPanel { prompts = prompts + it }
                    R.string.regional -> RegionPanel(regionParam!!) { regionParam = it }
                    else -> PromptEditPanel(prompts, regionParam) { prompts = it }
                }
            }
        }
    )
}

/**
 * Edits the dialog's prompt copy, and every change goes out through onUpdated as a new list. The
 * input text, the set of ticked randomIds, edit mode and the send dialog's choices stay local.
 * Ticks are keyed by randomId, so two prompts with the same text are ticked separately.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PromptEditPanel(prompts: List<Prompt>, regionParam: RegionPromptParam?, onUpdated: (List<Prompt>) -> Unit) {
    var input by remember { mutableStateOf("") }
    var selected by remember { mutableStateOf(setOf<String>()) }
    var editMode by remember { mutableStateOf(false) }
    val isPromptActionDialogShow = remember { mutableStateOf(false) }
    // The chosen region and mode of the send dialog are remembered here, so they keep their values
    // between openings of that dialog.
    val selectActionRegionIndex = remember { mutableStateOf(0) }
    val selectActionMode = remember { mutableStateOf("add") }
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(input, { input = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.enter_text)) })
        // Splits the input at commas, drops blank pieces and trims the rest, then clears the
        // field. For example, "a, ,b" appends the prompts "a" and "b".
        IconButton(onClick = {
            onUpdated(prompts + input.split(",").filter { it.isNotBlank() }.map { Prompt(it.trim(), 0) })
            input = ""
        }) { Icon(Icons.Default.Add, stringResource(R.string.add)) }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { editMode = !editMode }) { Icon(Icons.Default.Edit, stringResource(R.string.edit)) }
        // Both move buttons are enabled only while some prompt is ticked. Ticks follow randomId,
        // so they stay on the moved prompts.
        IconButton(onClick = { onUpdated(movePrompts(prompts, selected, -1)) }, enabled = selected.isNotEmpty()) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "move left")
        }
        IconButton(onClick = { onUpdated(movePrompts(prompts, selected, 1)) }, enabled = selected.isNotEmpty()) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "move right")
        }
        // Sending to a region is offered only while regional prompting is enabled.
        if (regionParam?.enable == true) {
            TextButton(onClick = { isPromptActionDialogShow.value = true }, enabled = selected.isNotEmpty()) {
                Text(stringResource(R.string.send))
            }
        }
    }
    // A tap toggles the prompt's randomId in the ticked set. Delete reports the list without every
    // prompt that has that randomId.
    PromptEditContainer(
        prompts = prompts,
        onCheckedChange = { selected = if (it.randomId in selected) selected - it.randomId else selected + it.randomId },
        isSelected = { it.randomId in selected },
        isEditMode = editMode,
        onDelete = { prompt -> onUpdated(prompts.filter { it.randomId != prompt.randomId }) },
    )
    // The send dialog needs the region params, and it opens from the send button above.
    if (isPromptActionDialogShow.value && regionParam != null) {
        AlertDialog(
            onDismissRequest = { isPromptActionDialogShow.value = false },
            confirmButton = {
                Button(onClick = SendPromptsAction(regionParam, prompts, {
                    // The list that send produces replaces the copy, and the ticks are cleared
                    // because the ticked prompts have moved.
                    onUpdated(it)
                    selected = setOf()
                }, prompts.filter { it.randomId in selected }, selectActionRegionIndex, selectActionMode, isPromptActionDialogShow)) {
                    Text(stringResource(R.string.send))
                }
            },
            title = { Text(stringResource(R.string.send)) },
            text = {
                Column {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // One chip per region, plus one when the common region is on; 3 regions
                        // with the common one give chips 0 to 3.
                        repeat(regionParam.regionCount + if (regionParam.useCommon) 1 else 0) {
                            FilterChip(selectActionRegionIndex.value == it, { selectActionRegionIndex.value = it }, RegionPromptLabel(regionParam, it))
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The mode is stored as the strings "add" and "replace", which send
                        // compares against.
                        FilterChip(selectActionMode.value == "add", SelectAddAction(selectActionMode), { Text(stringResource(R.string.add)) })
                        FilterChip(selectActionMode.value == "replace", SelectReplaceAction(selectActionMode), { Text(stringResource(R.string.replace)) })
                    }
                }
            }
        )
    }
}

/** Moves each ticked prompt one place (by -1 or 1), past an unticked neighbour. */
private fun movePrompts(prompts: List<Prompt>, selected: Set<String>, by: Int): List<Prompt> {
    val out = prompts.toMutableList()
    val indices = out.indices.filter { out[it].randomId in selected }
    // Moving right walks the ticked indices from the end, so the leading prompt of a ticked run
    // makes room first. Example: A B C D with B and C ticked and by -1. B swaps with A, then C
    // swaps with A, giving B C A D.
    for (i in if (by > 0) indices.reversed() else indices) {
        // A prompt at the edge, or next to a ticked prompt that did not move, stays put. So ticked
        // A and B moved left keep their places.
        if (i + by in out.indices && out[i + by].randomId !in selected) Collections.swap(out, i, i + by)
    }
    return out
}

/**
 * Puts prompts into region selectActionRegionIndex of usePromptList (regions are separated by
 * BREAK prompts), after the region's prompts ("add") or instead of them ("replace"), taking them
 * out of where they were; then reports the list and closes the dialog.
 */
internal fun send(
    regionParam: RegionPromptParam,
    usePromptList: List<Prompt>,
    onUpdated: (List<Prompt>) -> Unit,
    prompts: List<Prompt>,
    selectActionRegionIndex: MutableState<Int>,
    selectActionMode: MutableState<String>,
    isPromptActionDialogShow: MutableState<Boolean>,
) {
    // Removes the prompts being sent, matched by randomId, from wherever they were. The rest are
    // split into regions: region 0 first, and a new region at each BREAK.
    val regions = mutableListOf(mutableListOf<Prompt>())
    usePromptList.filter { p -> prompts.none { it.randomId == p.randomId } }.forEach {
        if (it.text == BREAK) regions += mutableListOf<Prompt>() else regions.last() += it
    }
    // Pads the regions to the largest of three counts: the regions in the list, the regions the
    // params ask for, and the chosen index plus one. This way the target exists. With 2 regions
    // plus the common one and an empty list, count is 3.
    val count = maxOf(regions.size, regionParam.regionCount + if (regionParam.useCommon) 1 else 0, selectActionRegionIndex.value + 1)
    while (regions.size < count) regions += mutableListOf<Prompt>()
    val target = regions[selectActionRegionIndex.value]
    // Replace empties the target region first, so the sent prompts become its only prompts.
    if (selectActionMode.value == "replace") target.clear()
    target += prompts
    // Joins the regions back with a new BREAK prompt before each region after the first, empty
    // regions included, so 3 regions give 2 BREAKs.
    onUpdated(regions.flatMapIndexed { i, region -> if (i == 0) region else listOf(Prompt(BREAK, 0)) + region })
    // The dialog closes only after the new list has been reported.
    isPromptActionDialogShow.value = false
}

/**
 * Each control reports a copy of the region params with one field changed, and the dialog keeps
 * that copy. The preview is drawn only while the ratio text parses.
 */
@Composable
private fun RegionPanel(regionParam: RegionPromptParam, onUpdate: (RegionPromptParam) -> Unit) {
    SwitchOptionItem(stringResource(R.string.enable), regionParam.enable) { onUpdate(regionParam.copy(enable = it)) }
    SwitchOptionItem(stringResource(R.string.region_usecommon), regionParam.useCommon) { onUpdate(regionParam.copy(useCommon = it)) }
    // The count slider runs from 1 to 8 in whole steps. That is 7 parts, and useInt reports each
    // value as an Int.
    SliderOptionItem(
        stringResource(R.string.region_count), regionParam.regionCount, 1f..8f, step = 1f, useInt = true,
        onValueChangeInt = { onUpdate(regionParam.copy(regionCount = it)) }
    )
    OutlinedTextField(
        regionParam.regionRatio, { onUpdate(regionParam.copy(regionRatio = it)) }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.region_divider_ratio)) }
    )
    Region.fromRatio(regionParam.regionRatio)?.let { RegionDisplayView(it, Modifier.fillMaxWidth().height(160.dp)) }
}

/** A cell of the region layout: the root's sub-regions are rows, a row's are its columns. */
class Region(val id: String, val ratio: Float, val color: Long, val index: Int, val parent: Region?) {
    /**
     * Filled by fromRatio after construction: rows go under the root, and cells go under each row.
     */
    val subRegions = mutableListOf<Region>()

    companion object {
        // A color is picked by index modulo the list size, so the seventh cell reuses the first
        // color.
        private val colors = listOf(0x80F44336L, 0x802196F3L, 0x804CAF50L, 0x80FFC107L, 0x809C27B0L, 0x8000BCD4L)

        /**
         * The layout of a divider ratio: "1,2" is one row of two columns; "1,2,1;2,3" is rows whose
         * first number is the row's height and the rest its columns. Null unless all are positive numbers.
         */
        fun fromRatio(ratio: String): Region? {
            // A piece that is empty, not a number, zero or negative makes the whole call return
            // null through the non-local return inside the lambdas; for example, "1,x" gives null.
            val rows = ratio.split(";").map { row -> row.split(",").map { it.trim().toFloatOrNull()?.takeIf { w -> w > 0 } ?: return null } }
            val root = Region("root", 1f, 0, 0, null)
            // index counts cells across all rows, so the cells of row 1 continue the numbering and
            // colors after those of row 0.
            var index = 0
            (if (rows.size == 1) listOf(listOf(1f) + rows[0]) else rows).forEachIndexed { r, spec ->
                val row = Region("$r", spec[0], colors[r % colors.size], r, root).also { root.subRegions += it }
                // The first number of a spec is the row's weight, and the rest become cells with
                // ids like "1-0". A single row gets weight 1 put in front, so "1,2" is one row
                // with cells 1 and 2. "1,2,1;2,3" gives row 0 of weight 1 with cells 2 and 1, and
                // row 1 of weight 2 with cell 3.
                spec.drop(1).forEachIndexed { c, w -> row.subRegions += Region("$r-$c", w, colors[index % colors.size], index++, row) }
            }
            return root
        }
    }
}

/**
 * Loads the categories, template slots and saved templates once, off the main thread. Shows the
 * selected template items, then the slot chips, then category chips that are enabled once a slot
 * is picked, then the saved templates.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TemplatePanel(templateParam: TemplateParam, onUpdateTemplate: (TemplateParam) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val slots = remember { mutableStateOf(listOf<String>()) }
    val categories = remember { mutableStateOf(listOf<String>()) }
    val selectedTemplateSlot = remember { mutableStateOf<String?>(null) }
    val historyTemplateList = remember { mutableStateOf(listOf<TemplateWithItems>()) }
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            categories.value = PromptStore.getAllCategory(context)
            // Slots come from every prompt of every category that has a templateSlot. They are
            // sorted by TemplateSlotComparator on (slotOrder, slot) pairs, and distinct then keeps
            // the first of each slot.
            slots.value = categories.value.flatMap { PromptStore.getPromptByCategory(context, it) }
                .mapNotNull { p -> p.templateSlot?.let { p.slotOrder to it } }
                .sortedWith(TemplateSlotComparator<String>()).map { it.second }.distinct()
            historyTemplateList.value = HistoryStore.getAllTemplates(context)
        }
    }
    LazyColumn {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TemplateItemContainer(templateParam.selectedTemplate)
                Text(stringResource(R.string.template_slot))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Picking a slot enables the category chips, and their action receives the
                    // slot state.
                    slots.value.forEach { FilterChip(it == selectedTemplateSlot.value, { selectedTemplateSlot.value = it }, { Text(it) }) }
                }
                Text(stringResource(R.string.template_category))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    categories.value.forEach {
                        AssistChip(
                            onClick = AddTemplateItemAction(templateParam.selectedTemplate, it, selectedTemplateSlot, onUpdateTemplate, templateParam),
                            label = { Text(it) },
                            enabled = selectedTemplateSlot.value != null,
                        )
                    }
                }
                Text(stringResource(R.string.history))
            }
        }
        // One row per saved template. HistoryTemplateItemContent returns the row's content, which
        // is invoked with this item scope and the index.
        items(historyTemplateList.value.size) {
            HistoryTemplateItemContent(historyTemplateList, scope, context, onUpdateTemplate, templateParam)(this, it)
        }
    }
}

/** The template items as chips, "slot: text". */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TemplateItemContainer(items: List<TemplateItem>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // An item with no slot shows nothing before the colon, and the chips do nothing when
        // tapped.
        items.forEach { SuggestionChip(onClick = {}, label = { Text("${it.slot.orEmpty()}: ${it.getDisplayText()}") }) }
    }
}

/**
 * Reports a copy of the params whose selected items are replaced by newSelected.
 */
internal fun updateSelectedTemplate(onUpdateTemplate: (TemplateParam) -> Unit, templateParam: TemplateParam, newSelected: List<TemplateItem>) {
    onUpdateTemplate(templateParam.copy(selectedTemplate = newSelected))
}

/** Makes the items of a saved template the selected ones, library prompts with their translation. */
internal fun applyTemplateHistory(
    scope: CoroutineScope,
    context: Context,
    onUpdateTemplate: (TemplateParam) -> Unit,
    templateParam: TemplateParam,
    items: TemplateWithItems,
) {
    // The database lookups run on the IO dispatcher, and the result is reported on the scope's own
    // context.
    scope.launch {
        val selected = withContext(Dispatchers.IO) {
            val dao = AppDatabase.getInstance(context).promptDao()
            items.items.map { item ->
                val prompt = item.promptId?.let { dao.getPromptByText(item.text) }?.let { Prompt(it.text, 0, it.nameCn ?: "") }
                TemplateItem(prompt = prompt, category = item.templateCategory, slot = item.templateSlot, text = item.text)
            }
        }
        updateSelectedTemplate(onUpdateTemplate, templateParam, selected)
    }
}
