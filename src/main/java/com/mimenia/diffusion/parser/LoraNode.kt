package com.mimenia.diffusion.parser

/**
 * Leaf for one angle-bracket tag, holding the name after the tag word and its weight.
 */
class LoraNode(val ident: String, val weight: Float) : Node()
