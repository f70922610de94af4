/*
 * Exercises the Civitai API client against a local ModelSiteStub, and uses an ImageServerStub as
 * the source of model hashes. The companion starts both servers once for the class and sets
 * civitaiBaseUrl to the site's url, then stops both after the last test. The tests cover version
 * and model lookup, lookup by hash, and the image list's filters, sorting and paging.
 */
package com.mimenia.diffusion.api

import com.mimenia.diffusion.api.civitai.civitaiApiClient
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.api.civitai.getCivitaiApiClient
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CivitaiApiTest {
    companion object {
        private val site = ModelSiteStub().start()
        private val images = ImageServerStub().start()

        /**
         * Runs after site and images are both started, because companion members initialise in the
         * order they are written.
         */
        init { civitaiBaseUrl = site.url }

        @AfterClass @JvmStatic fun stop() { site.stop(); images.stop() }
    }

    @Test fun versionThenItsModel() = runBlocking {
        val version = civitaiApiClient.getModelVersionById("1001").body()!!
        assertEquals(listOf(101L, 1001L), listOf(version.modelId, version.id))
        assertEquals("SD 1.5", version.baseModel)
        assertEquals(4, version.images.size)
        assertTrue(version.images.all { it.url.startsWith(site.url) })
        assertTrue(getCivitaiApiClient().getModelById(version.modelId).body()!!.description!!.isNotEmpty())
        // An unknown version id gives a null body instead of throwing.
        assertNull(civitaiApiClient.getModelVersionById("999").body())
    }

    @Test fun everyServerModelIsFoundByItsHash() = runBlocking {
        // Once the server client is created on the image server's url, apiClient.getModels reads
        // that server's models. The sha256 of every model must then resolve to a named version on
        // the site.
        ApiHelper.createTestInstance(images.url)
        val models = apiClient.getModels().body()!!
        val names = models.map { civitaiApiClient.getModelVersionByHash(it.sha256!!).body()!!.name }
        assertEquals(listOf("8", "v9"), names)
        assertFalse(civitaiApiClient.getModelVersionByHash("0123456789").isSuccessful)
    }

    @Test fun imageListFiltersSortsAndPages() = runBlocking {
        // The second argument stays at 101, the model id of version 1001 above. Only the nsfw
        // filter, sort, period, page and limit change between calls.
        suspend fun ids(nsfw: String?, sort: String?, period: String?, page: Int, limit: Int = 2) =
            civitaiApiClient.getImageList(limit, 101, null, nsfw, sort, period, page).body()!!.items.map { it.id }
        // With limit 2, page 1 gives the first two ids in Newest order and page 2 gives the next
        // two, so no id repeats across the pages.
        assertEquals(listOf(1L, 5L), ids(null, "Newest", "AllTime", 1))
        assertEquals(listOf(2L, 3L), ids(null, "Newest", "AllTime", 2))
        assertEquals(listOf(4L, 1L, 5L, 2L), ids("None", "Most Reactions", null, 1, 20))
        assertEquals(listOf(2L, 1L, 5L), ids(null, "Oldest", "Week", 1, 20))
        val item = civitaiApiClient.getImageList(1, null, 2001, null, null, null, 1).body()!!.items.single()
        assertEquals(listOf<Any?>(6L, 20, 7f), listOf(item.id, item.meta!!.steps, item.meta!!.cfgScale))
        assertFalse(civitaiApiClient.getImageList(1, null, null, "Spicy", null, null, 1).isSuccessful)
    }
}
