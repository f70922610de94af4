package com.mimenia.diffusion.parser

/**
 * Base tree node. Adding with += on this read-only list assigns a new list each time.
 */
open class Node(var children: List<Node> = listOf())
