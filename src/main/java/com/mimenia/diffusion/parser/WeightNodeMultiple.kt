package com.mimenia.diffusion.parser

/**
 * Group for one bracket pair. buildSyntaxTree always sets 1.1, and syntaxTreeToString never prints
 * it.
 */
class WeightNodeMultiple(val weight: Float) : Node()
