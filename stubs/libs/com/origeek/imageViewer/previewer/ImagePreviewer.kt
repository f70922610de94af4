// Stand-in for the image viewer of package com.origeek.imageViewer, which is not served here. Written from
// the app's calls (ui/screens/home/tabs/draw/View.kt), with only the members it calls: a full-screen pager
// through the images, opened at a page and closed by the gesture callback.
package com.origeek.imageViewer.previewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput

class PreviewerState internal constructor(internal val pagerState: PagerState) {
    internal var visible by mutableStateOf(false)

    /** Shows the previewer at page [index]. */
    suspend fun open(index: Int = 0) {
        pagerState.requestScrollToPage(index)
        visible = true
    }

    suspend fun close() {
        visible = false
    }
}

@Composable
fun rememberPreviewerState(pageCount: () -> Int): PreviewerState {
    val pagerState = rememberPagerState(pageCount = pageCount)
    return remember(pagerState) { PreviewerState(pagerState) }
}

/** The callbacks for gestures on a page. */
class GestureScope {
    var onTap: () -> Unit = {}
}

/** While open, shows one image per page, each given by [imageLoader]; swiping turns the pages. */
@Composable
fun ImagePreviewer(
    state: PreviewerState,
    imageLoader: (Int) -> Painter,
    detectGesture: GestureScope.() -> Unit,
) {
    if (!state.visible) return
    val gestures = remember { GestureScope() }.apply(detectGesture)
    HorizontalPager(state.pagerState, Modifier.fillMaxSize().background(Color.Black)) { page ->
        Image(
            imageLoader(page),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures(onTap = { gestures.onTap() }) }
        )
    }
}
