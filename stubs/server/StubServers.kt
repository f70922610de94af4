// Starts both stand-in servers (ImageServerStub, ModelSiteStub) on 127.0.0.1 for a person's run,
// and prints their URLs. Arguments: [image server port, default 7860] [model site port, default 7861].
package com.mimenia.diffusion.stubs

fun main(args: Array<String>) {
    val image = ImageServerStub(args.getOrNull(0)?.toInt() ?: 7860, stepMillis = 50).start()
    val site = ModelSiteStub(args.getOrNull(1)?.toInt() ?: 7861).start()
    println("Image server stand-in: ${image.url}  (the server URL to log in with)")
    println("Model site stand-in:   ${site.url}  (set civitai.baseUrl to it)")
}
