package com.lansalor.ui.richtext

/**
 * Typeface of a span of rich text: bold, italic and underline, alone or combined.
 */
enum class RichTypeFace {
    BOLD,
    ITALIC,
    UNDERLINE,
    BOLD_ITALIC,
    BOLD_UNDERLINE,
    UNDERLINE_ITALIC,
    BOLD_ITALIC_UNDERLINE
}
