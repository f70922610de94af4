/*
 * Checks the prompt parser by lexing a string, building a syntax tree under an empty root Node and
 * printing the tree back. The round trip is expected to drop the spaces after commas while keeping
 * weights, nested brackets and lora tags. A weight inside a bracket group attaches only to the
 * word before its colon, and negative weights keep their sign. An unclosed bracket throws an
 * exception whose message is "syntax error".
 */
package com.mimenia.diffusion.parser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class LexerTest {
    private fun roundTrip(prompt: String) =
        syntaxTreeToString(buildSyntaxTree(lexerPromptString(prompt), Node()))

    @Test
    fun promptComesBackWithWeightsBracketsAndLora() {
        assertEquals(
            "masterpiece,(best quality:1.2),((top quality,8k wallpaper)),<lora:detail:0.8>",
            roundTrip("masterpiece, (best quality:1.2), ((top quality, 8k wallpaper)), <lora:detail:0.8>")
        )
    }

    @Test
    fun weightBindsOnlyToTheWordBeforeTheColon() {
        val tree = buildSyntaxTree(lexerPromptString("(a,b:1.2)"), Node())
        // Expected shape: the root has one WeightNodeMultiple for the bracket group, and each of
        // its children wraps exactly one WeightNode; "a" has no weight of its own and reads 1.0.
        val words = (tree.children.single() as WeightNodeMultiple).children.map { it.children.single() as WeightNode }
        assertEquals(listOf("a" to 1.0f, "b" to 1.2f), words.map { it.ident to it.weight })
    }

    /**
     * The timeout makes the test fail instead of hanging if parsing the unclosed bracket never
     * ends.
     */
    @Test(timeout = 10_000)
    fun negativeWeightsKeepTheirSignAndAnUnclosedBracketIsASyntaxError() {
        assertEquals("<lora:x:-0.7>,(b:-1.2)", roundTrip("<lora:x:-0.7>, (b:-1.2)"))
        assertEquals("syntax error", assertThrows(Exception::class.java) { roundTrip("a, (b") }.message)
    }
}
