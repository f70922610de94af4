package com.mimenia.diffusion.parser

/**
 * One identifier with its weight, which is 1.0 when no ':number' follows.
 */
class WeightNode(val ident: String, val weight: Float) : Node()
