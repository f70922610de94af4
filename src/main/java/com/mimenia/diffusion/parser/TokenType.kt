package com.mimenia.diffusion.parser

/**
 * Token kinds. SEMICOLON marks ',', and lexerPromptString never emits KEYWORD.
 */
enum class TokenType {
    LEFT_BRACKET,
    RIGHT_BRACKET,
    SEMICOLON,
    COLON,
    LEFT_ANGLE_BRACKET,
    RIGHT_ANGLE_BRACKET,
    NUMBER,
    IDENTIFIER,
    KEYWORD
}
