/*
 * Converts between Float amounts, pt-BR currency text and integer cents.
 */
package br.com.mibevel.utils.ui.extensions

import java.text.NumberFormat
import java.util.Locale

/**
 * pt-BR currency, e.g. "R$ 1.234,56", with a plain space after the symbol.
 */
fun Float.toCurrency(): String =
    NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(this).replace('\u00A0', ' ')

/**
 * Reads toCurrency's text back: digits and the decimal comma count, anything else is skipped. An
 * empty text gives 0.
 */
fun String.toCurrencyFloat(): Float =
    filter { it.isDigit() || it == ',' }.replace(',', '.').ifEmpty { "0" }.toFloat()

/**
 * Cents to an amount, e.g. 2500 gives 25.0.
 */
fun Int.toFloatCents(): Float = this / 100F

/**
 * Rounds rather than truncates, so a product just under a whole cent such as 1998.9999 still gives
 * 1999.
 */
fun Float.toCents(): Int = Math.round(this * 100)
