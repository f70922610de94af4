/*
 * Appends each picked URI to the shared image list and names it by its last path segment.
 */
package com.mimenia.diffusion.ui.screens.reactor

import android.net.Uri

/**
 * 单例类，用于处理Reactor画廊启动器的回调
 */
object ReactorGalleryLauncherCallback : (List<Uri>) -> Unit {
    /**
     * 当选择图片后调用的方法
     * @param uris 选中的图片URI列表
     */
    override fun invoke(uris: List<Uri>) {
        // An empty list adds nothing.
        for (uri in uris) {
            ReactorViewModel.images += ImageItem(
                uri = uri,
                name = uri.pathSegments.last()
            )
        }
    }
}
