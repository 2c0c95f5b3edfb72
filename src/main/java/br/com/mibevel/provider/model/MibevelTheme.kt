/*
 * Store colours, read from the config's theme object.
 */
package br.com.mibevel.provider.model

import android.graphics.Color

data class MibevelTheme(
    val mibevelColor: MibevelColor = MibevelColor(),
    val installmentPriceColor: MibevelColor = MibevelColor(),
    val discountFlagTextColor: MibevelColor = MibevelColor(),
    val discountFlagColor: MibevelColor = MibevelColor()
)

/**
 * A colour as the store config writes it, e.g. "#1565C0".
 */
data class MibevelColor(val color: String = "#000000") {
    /**
     * Parsed on every read; text Color.parseColor cannot read throws IllegalArgumentException.
     */
    val formattedColor: Int
        get() = Color.parseColor(color)
}
